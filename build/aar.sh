#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml). Maven puts no AAR on a class path, so this unpacks
# the AARs that maven-dependency-plugin listed: classes of compile-scope ones into target/classes,
# of test-only ones into target/test-classes. Then Debian's aapt makes R and a resource apk for
# each library family: support (with the app's own resources) and AndroidX, whose resources share
# names and so cannot share one table. Each family gets the test_config.properties that Robolectric
# reads, in a folder of its own that surefire puts on the class path of that family's tests.
set -e
t=target
rm -rf $t/aar $t/generated-sources/r $t/r-androidx
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
main=" $(tr ':' ' ' < $t/aar-main.txt) "

unpack() {
    local d=$t/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
        [ -f $j ] && unzip -qo $j -d $2
    done
    # aapt 1 knows no <id name=".."/>
    [ -d $d/res ] && find $d/res -path '*/values*' -name '*.xml' \
        -exec sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' {} +
    return 0
}
for a in $main; do unpack $a $t/classes; done
for a in $(tr ':' ' ' < $t/aar-test.txt); do
    case "$main" in *" $a "*) ;; *) unpack $a $t/test-classes ;; esac
done

table() {
    local family=$1 out=$2 res="$3" packages=""
    for a in $main; do
        case $a in */androidx/*) [ $family = androidx ] ;; *) [ $family = support ] ;; esac || continue
        local d=$t/aar/$(basename $a .aar)
        [ -d $d/res ] && res="$res -S $d/res"
        [ -s $d/R.txt ] && packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    done
    packages=$(echo $packages | tr ' ' '\n' | sort -u | paste -sd:)
    mkdir -p $t/res-$family/com/android/tools $out
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
        -I /usr/share/android-framework-res/framework-res.apk -J $out --extra-packages $packages \
        -F $t/res-$family/resources.ap_
    printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
        "$PWD/$t/res-$family/resources.ap_" > $t/res-$family/com/android/tools/test_config.properties
}
table support $t/generated-sources/r "-S src/main/res"
table androidx $t/r-androidx ""
# the app's R stays the support table's
rm -r $t/r-androidx/com
cp -r $t/r-androidx/. $t/generated-sources/r/
