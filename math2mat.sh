#!/bin/sh
# Starts Math2Mat (build it first with the README's command); needs a display or Xvfb.
R=$(cd "$(dirname "$0")" && pwd) T=$R/target
P=$T/dependency W=$T/dependency/batik
mkdir -p $W/META-INF $T/cfg
mv $P/batik-* $P/xml* $W 2>/dev/null
cat >$W/META-INF/MANIFEST.MF <<E
Bundle-ManifestVersion: 2
Bundle-SymbolicName: org.apache.batik.css
Bundle-Version: 1.19
Bundle-ClassPath: $(cd $W; ls *.jar | paste -sd,)
Export-Package: org.apache.batik.css.parser,org.w3c.css.sac;version=1.3,org.w3c.css.sac.helpers;version=1.3
DynamicImport-Package: *
E
echo osgi.bundles=$(ls -d $P/*.jar $W $T/classes | grep -vE 'osgi-3|launcher' | sed -E 's/^/reference:file:/;s/.*(scr|runtime)-.*/&@start/' | paste -sd,) >$T/cfg/config.ini
exec java -Dm2m.lib=$R/lib -Dm2m.tools=$R/externaltools.xml -Dosgi.framework=file:$(ls $P/org.eclipse.osgi-*) \
  -jar $P/org.eclipse.equinox.launcher-* -configuration $T/cfg -data $T/ws -application m2mgui.application -consoleLog -clean -clearPersistedState "$@"
