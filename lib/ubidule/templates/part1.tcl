# M2M_Test.tcl: builds the M2M_Test project and its bit file
set myProject "M2M_Test"
project new $myProject.xise
