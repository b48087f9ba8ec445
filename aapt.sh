#!/usr/bin/env bash
# Run by Maven: unpacks the AARs in target/aars, their classes into target/classes, and links their res/ and
# src/main/res with aapt2 into target/resources.apk and R.java.
set -e
t=$PWD/target
mkdir -p "$t/classes" "$t/flat" "$t/generated-sources/r"
res=() pkgs=()
for a in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$a")
  [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar")
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$t/flat/${d##*/}.zip"
    res+=(-R "$t/flat/${d##*/}.zip")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
aapt2 link -o "$t/resources.apk" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay "${res[@]}" -R "$t/flat/app.zip" \
  --java "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
