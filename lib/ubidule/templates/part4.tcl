project set top "M2M_Test"
