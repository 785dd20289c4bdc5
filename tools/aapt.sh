#!/usr/bin/env bash
# 解包 target/aars 下的 aar:classes.jar(及 libs/*.jar)解到 target/classes,
# res/ 交给 aapt;生成 R(本应用各包与各库的包)和 Robolectric 读取的资源包。
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar
res=(-S src/main/res)
pkgs=com.jalnevan.app.api:com.jalnevan.app.base:com.jalnevan.app.goods:com.jalnevan.app.home:com.jalnevan.app.login:com.jalnevan.app.master:com.jalnevan.app.mine:com.jalnevan.app.network:com.jalnevan.app.services:com.jalnevan.app.shopping
for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
        done
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -F $T/resources.ap_
