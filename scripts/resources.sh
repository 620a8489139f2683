#!/usr/bin/env bash
# Links the app's resources with the AARs' through aapt v1: unzips each AAR the build copied to target/aars,
# puts its classes on the class path (target/classes), writes R for the app and every other package that
# reads it, R2 for the packages ButterKnife binds in, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
mkdir -p $T/aar $T/classes $GEN
res_dirs=(-S src/main/res)
[ -d stubs/res ] && res_dirs+=(-S stubs/res)
packages=(com.jaldevel.module_main com.jaldevel.module_native com.Valvito.platform com.example.module_kxy)
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 takes ids in values files only as <item type="id">.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' > /dev/null
    done
    touch "$dir"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # The old support library's resources stand again in androidx's: its classes alone are used.
  case "$pkg" in android.support.*) continue ;; esac
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" -I $FRAMEWORK \
  -J $GEN -F $T/resources.ap_ --extra-packages "$extra"
# ButterKnife reads R2 in these packages: a copy of R under that name.
for pkg in com.jaldevel.module_main com.jaldevel.module_native com.Valvito.platform; do
  d=$GEN/${pkg//.//}
  sed 's/public final class R /public final class R2 /' "$d/R.java" > "$d/R2.java"
done
