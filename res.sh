# Unpack the AARs given as args: classes into target/classes; res made aapt-1-compatible; build target/res.apk + library R classes.
set -e
mkdir -p target/gen target/aar
for a; do d=target/aar/$(basename $a .aar); unzip -qo $a -d $d; for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d target/classes; done; done
cd target/aar; rm -rf */res/*-v3[0-9]*
sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\b#\2#g|p' */res/values/values.xml > ../macros.sed
grep -rl @macro/ */res | xargs -r sed -i -f ../macros.sed
sed -i -e '/<macro /d' -e 's/<id name=/<item type="id" name=/' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' -e 's#<dimen name="\([^"]*\)">\([^<]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#' */res/values*/*.xml
sed -i 's/"@id\//"@+id\//g' */res/layout*/*.xml
cd ../..
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $(for d in target/aar/*/res; do echo -S $d; done) -J target/gen --custom-package r -F target/res.apk
sed -i 's/static final class/static class/' target/gen/r/R.java
C=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' target/gen/r/R.java)
for p in $(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar/*/AndroidManifest.xml); do d=target/gen/$(echo $p | tr . /); mkdir -p $d; (echo "package $p; public class R {"; for c in $C; do echo "public static class $c extends r.R.$c {}"; done; echo "}") > $d/R.java; done
javac -nowarn -d target/classes $(find target/gen -name '*.java')
