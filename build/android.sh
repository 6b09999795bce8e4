#!/usr/bin/env bash
# Maven's generate-sources step (see pom.xml): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, rewrites the old support-library ones to AndroidX (Jetify.java), makes R, R2 and the
# resource APK with Debian's aapt, and puts the AARs' classes into target/classes.
# $1: the jetifier class path (maven-antrun-plugin's plugin class path).
set -euo pipefail
t=target
aar=$t/aar; x=$t/aar-x; gen=$t/generated-sources/r
mkdir -p $x $gen $t/classes $t/test-classes

jobs=()
for f in $aar/support-*.aar; do
  out=$t/aar-jet/$(basename "$f")
  [ "$out" -nt "$f" ] || jobs+=("$f" "$out")
done
if [ ${#jobs[@]} -gt 0 ]; then
  mkdir -p $t/aar-jet
  java -cp "$1" build/Jetify.java "${jobs[@]}"
fi

res=(); pkgs=()
for f in $aar/*.aar; do
  name=$(basename "$f" .aar)
  case $name in support-*) f=$t/aar-jet/$name.aar ;; esac
  d=$x/$name; classes=$t/classes
  case $name in test-*) classes=$t/test-classes ;; esac
  if [ ! -f $d/.done ] || [ "$f" -nt $d/.done ]; then
    rm -rf $d; mkdir -p $d; unzip -q -o "$f" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d $classes
    done
    touch $d/.done
  fi
  case $name in test-*) continue ;; esac
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && res+=(-S $d/res)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
done
pkgs+=(com.zenvafen.helper)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $t/resources.ap_
sed -e 's/public final class R {/public final class R2 {/' $gen/com/zenvafen/helper/R.java > $gen/com/zenvafen/helper/R2.java
