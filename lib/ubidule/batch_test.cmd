setMode -bscan
setCable -p xsvf -file M2M_XSVF_generated.xsvf
addDevice -p 1 -file M2M_Test.bit
addDevice -p 2 -file PROM2_xcf32p.mcs
program -p 1
closeCable
quit
