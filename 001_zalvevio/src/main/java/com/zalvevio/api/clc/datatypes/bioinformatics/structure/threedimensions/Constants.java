package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.util.HashMap;

public class Constants {
    private static HashMap covalentDistance = new HashMap();
    private static HashMap atomRadii = new HashMap();
    private static HashMap<String,Float> residueHydrophobicity = new HashMap<String, Float>();

    static {
        String k = "H";
        Float v = new Float(0.32);
        covalentDistance.put(k,v);

        k = decode("\u0015 ");
        v = new Float(0.93);
        covalentDistance.put(k,v);

        String k2 = decode("\u0011,");
        Float v2 = new Float(1.23);
        covalentDistance.put(k2,v2);

        String k3 = decode("\u001f ");
        Float v3 = new Float(0.90);
        covalentDistance.put(k3,v3);

        String k4 = "B";
        Float v4 = new Float(0.82);
        covalentDistance.put(k4,v4);
        String k5 = "C";
        Float v5 = new Float(0.77);
        covalentDistance.put(k5,v5);
        String k6 = "N";
        Float v6 = new Float(0.75);
        covalentDistance.put(k6,v6);
        String k7 = "O";
        Float v7 = new Float(0.73);
        covalentDistance.put(k7,v7);
        String k8 = "F";
        Float v8 = new Float(0.72);
        covalentDistance.put(k8,v8);

        String k9 = decode("\u0013 ");
        Float v9 = new Float(0.71);
        covalentDistance.put(k9,v9);

        String k10 = decode("\u0013$");
        Float v10 = new Float(1.54);
        covalentDistance.put(k10,v10);

        String k11 = decode("\u0010\"");
        Float v11 = new Float(1.36);
        covalentDistance.put(k11,v11);

        String k12 = decode("\u001c)");
        Float v12 = new Float(1.18);
        covalentDistance.put(k12,v12);

        String k13 = decode("\u000e,");
        Float v13 = new Float(1.11);
        covalentDistance.put(k13,v13);

        String k14 = "P";
        Float v14 = new Float(1.06);
        covalentDistance.put(k14,v14);

        String k15 = "S";
        Float v15 = new Float(1.02);
        covalentDistance.put(k15,v15);

        String k16 = decode("\u001e)");
        Float v16 = new Float(0.99);
        covalentDistance.put(k16,v16);

        String k17 = decode("\u001c7");
        Float v17 = new Float(0.98);
        covalentDistance.put(k17,v17);
        
        String k18 = "K";
        Float v18 = new Float(2.03);
        covalentDistance.put(k18,v18);

        String k19 = decode("\u001e$");
        Float v19 = new Float(1.74);
        covalentDistance.put(k19,v19);

        String k20 = decode("\u000e&");
        Float v20 = new Float(1.44);
        covalentDistance.put(k20,v20);
            
        String k21 = decode("\t,");
        Float v21 = new Float(1.32);
        covalentDistance.put(k21,v21);

        String k22 = "V";
        Float v22 = new Float(1.22);
        covalentDistance.put(k22,v22);
        
        String k23 = decode("\u001e7");
        Float v23 = new Float(1.18);
        covalentDistance.put(k23,v23);
        
        String k24 = decode("\u0010+");
        Float v24 = new Float(1.17);
        covalentDistance.put(k24,v24);

        String k25 = decode("\u001b ");
        Float v25 = new Float(1.17);
        covalentDistance.put(k25,v25);

        String k26 = decode("\u001e*");
        Float v26 = new Float(1.16);
        covalentDistance.put(k26,v26);
        
        String k27 = decode("\u0013,");
        Float v27 = new Float(1.15);
        covalentDistance.put(k27,v27);

        String k28 = decode("\u001e0");
        Float v28 = new Float(1.17);
        covalentDistance.put(k28,v28);

        String k29 = decode("\u0007+");
        Float v29 = new Float(1.25);
        covalentDistance.put(k29,v29);

        String k30 = decode("\u001a$");
        Float v30 = new Float(1.26);
        covalentDistance.put(k30,v30);

        String k31 = decode("\u001a ");
        Float v31 = new Float(1.22);
        covalentDistance.put(k31,v31);
        
        String k32 = decode("\u001c6");
        Float v32 = new Float(1.20);
        covalentDistance.put(k32,v32);

        String k33 = decode("\u000e ");
        Float v33 = new Float(1.16);
        covalentDistance.put(k33,v33);

        String k34 = decode("\u001f7");
        Float v34 = new Float(1.14);
        covalentDistance.put(k34,v34);

        String k35 = decode("\u00167");
        Float v35 = new Float(1.89);
        covalentDistance.put(k35,v35);

        String k36 = decode("\u000f'");
        Float v36 = new Float(2.16);
        covalentDistance.put(k36,v36);

        String k37 = decode("\u000e7");
        Float v37 = new Float(1.91);
        covalentDistance.put(k37,v37);
        
        String k38 = "Y";
        Float v38 = new Float(1.62);
        covalentDistance.put(k38,v38);
        
        String k39 = decode("\u00077");
        Float v39 = new Float(1.45);
        covalentDistance.put(k39,v39);

        String k40 = decode("\u0013'");
        Float v40 = new Float(1.34);
        covalentDistance.put(k40,v40);

        String k41 = decode("\u0010*");
        Float v41 = new Float(1.30);
        covalentDistance.put(k41,v41);

        String k42 = decode("\t&");
        Float v42 = new Float(1.27);
        covalentDistance.put(k42,v42);
        
        String k43 = decode("\u000f0");
        Float v43 = new Float(1.25);
        covalentDistance.put(k43,v43);

        String k44 = decode("\u000f-");
        Float v44 = new Float(1.25);
        covalentDistance.put(k44,v44);

        String k45 = decode("\r!");
        Float v45 = new Float(1.28);
        covalentDistance.put(k45,v45);

        String k46 = decode("\u001c\"");
        Float v46 = new Float(1.34);
        covalentDistance.put(k46,v46);

        String k47 = decode("\u001e!");
        Float v47 = new Float(1.41);
        covalentDistance.put(k47,v47);
        
        String k48 = decode("\u0014+");
        Float v48 = new Float(1.44);
        covalentDistance.put(k48,v48);

        String k49 = decode("\u000e+");
        Float v49 = new Float(1.41);
        covalentDistance.put(k49,v49);

        String k50 = decode("\u000e'");
        Float v50 = new Float(1.40);
        covalentDistance.put(k50,v50);

        String k51 = decode("\t ");
        Float v51 = new Float(1.36);
        covalentDistance.put(k51,v51);

        String k52 = "I";
        Float v52 = new Float(1.33);
        covalentDistance.put(k52,v52);
        
        String k53 = decode("\u0005 ");
        Float v53 = new Float(1.31);
        covalentDistance.put(k53,v53);

        String k54 = decode("\u001e6");
        Float v54 = new Float(2.35);
        covalentDistance.put(k54,v54);

        String k55 = decode("\u001f$");
        Float v55 = new Float(1.98);
        covalentDistance.put(k55,v55);

        String k56 = decode("\u0011$");
        Float v56 = new Float(1.25);
        covalentDistance.put(k56,v56);

        String k57 = decode("\u0015#");
        Float v57 = new Float(1.44);
        covalentDistance.put(k57,v57);
        
        String k58 = decode("\t$");
        Float v58 = new Float(1.34);
        covalentDistance.put(k58,v58);

        String k59 = "W";
        Float v59 = new Float(1.30);
        covalentDistance.put(k59,v59);

        String k60 = decode("\u000f ");
        Float v60 = new Float(1.28);
        covalentDistance.put(k60,v60);

        String k61 = decode("\u00126");
        Float v61 = new Float(1.26);
        covalentDistance.put(k61,v61);

        String k62 = decode("\u00147");
        Float v62 = new Float(1.27);
        covalentDistance.put(k62,v62);
        
        String k63 = decode("\r1");
        Float v63 = new Float(1.30);
        covalentDistance.put(k63,v63);

        String k64 = decode("\u001c0");
        Float v64 = new Float(1.34);
        covalentDistance.put(k64,v64);

        String k65 = decode("\u0015\"");
        Float v65 = new Float(1.49);
        covalentDistance.put(k65,v65);

        String k66 = decode("\t)");
        Float v66 = new Float(1.48);
        covalentDistance.put(k66,v66);

        String k67 = decode("\r'");
        Float v67 = new Float(1.47);
        covalentDistance.put(k67,v67);
        
        String k68 = decode("\u001f,");
        Float v68 = new Float(1.46);
        covalentDistance.put(k68,v68);

        String k69 = decode("\r*");
        Float v69 = new Float(1.53);
        covalentDistance.put(k69,v69);

        String k70 = decode("\u001c1");
        Float v70 = new Float(1.47);
        covalentDistance.put(k70,v70);

        String k71 = decode("\u000f+");
        Float v71 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k71,v71);
        
        String k72 = decode("\u001b7");
        Float v72 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k72,v72);
        
        String k73 = decode("\u000f$");
        Float v73 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k73,v73);
        
        String k74 = decode("\u001c&");
        Float v74 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k74,v74);
        
        String k75 = decode("\u000f#");
        Float v75 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k75,v75);
        
        String k76 = decode("\u0019'");
        Float v76 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k76,v76);
        
        String k77 = decode("\u000e\"");
        Float v77 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k77,v77);
        
        String k78 = decode("\u001f-");
        Float v78 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k78,v78);
        
        String k79 = decode("\u00156");
        Float v79 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k79,v79);
        
        String k80 = decode("\u00101");
        Float v80 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k80,v80);

        k = decode("\b0i");
        v = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k,v);

        k = decode("\b0r");
        v = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k,v);

        k = decode("\b0e");
        v = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k,v);

        String k81 = decode("\u001e ");
        Float v81 = new Float(1.65);
        covalentDistance.put(k81,v81);

        String k82 = decode("\r7");
        Float v82 = new Float(1.65);
        covalentDistance.put(k82,v82);

        String k83 = decode("\u0013!");
        Float v83 = new Float(1.64);
        covalentDistance.put(k83,v83);
        
        String k84 = decode("\r(");
        Float v84 = new Float(1.63);
        covalentDistance.put(k84,v84);

        String k85 = decode("\u000e(");
        Float v85 = new Float(1.62);
        covalentDistance.put(k85,v85);

        String k86 = decode("\u00180");
        Float v86 = new Float(1.85);
        covalentDistance.put(k86,v86);

        String k87 = decode("\u001a!");
        Float v87 = new Float(1.61);
        covalentDistance.put(k87,v87);

        String k88 = decode("\t'");
        Float v88 = new Float(1.59);
        covalentDistance.put(k88,v88);
        
        String k89 = decode("\u0019<");
        Float v89 = new Float(1.59);
        covalentDistance.put(k89,v89);

        String k90 = decode("\u0015*");
        Float v90 = new Float(1.58);
        covalentDistance.put(k90,v90);

        String k91 = decode("\u00187");
        Float v91 = new Float(1.57);
        covalentDistance.put(k91,v91);

        String k92 = decode("\t(");
        Float v92 = new Float(1.56);
        covalentDistance.put(k92,v92);

        String k93 = decode("\u0004'");
        Float v93 = new Float(1.70);
        covalentDistance.put(k93,v93);
        
        String k94 = decode("\u00110");
        Float v94 = new Float(1.56);
        covalentDistance.put(k94,v94);
        
        String k95 = decode("\t-");
        Float v95 = new Float(1.65);
        covalentDistance.put(k95,v95);
        
        String k96 = decode("\r$");
        Float v96 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k96,v96);
        
        String k97 = "U";
        Float v97 = new Float(1.42);
        covalentDistance.put(k97,v97);
        
        String k98 = decode("\u00135");
        Float v98 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k98,v98);
        
        String k99 = decode("\r0");
        Float v99 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k99,v99);
        
        String k100 = decode("\u001c(");
        Float v100 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k100,v100);
        
        String k101 = decode("\u001e(");
        Float v101 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k101,v101);
        
        String k102 = decode("\u001f.");
        Float v102 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k102,v102);
        
        String k103 = decode("\u001e#");
        Float v103 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k103,v103);
        
        String k104 = decode("\u00186");
        Float v104 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k104,v104);
        
        String k105 = decode("\u001b(");
        Float v105 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k105,v105);
        
        String k106 = decode("\u0010!");
        Float v106 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k106,v106);
        
        String k107 = decode("\u0013*");
        Float v107 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k107,v107);
        
        String k108 = decode("\u00117");
        Float v108 = new Float(Float.NEGATIVE_INFINITY);
        covalentDistance.put(k108,v108);

        k = "H";
        v = new Float(1.2);
        atomRadii.put(k,v);

        k = decode("\u0015 ");
        v = new Float(1.4);
        atomRadii.put(k,v);

        k = decode("\u0011,");
        v = new Float(2.2);
        atomRadii.put(k,v);

        k = decode("\u001f ");
        v = new Float(1.9);
        atomRadii.put(k,v);

        k = "B";
        v = new Float(1.8);
        atomRadii.put(k,v);
        
        k = "C";
        v = new Float(1.7);
        atomRadii.put(k,v);
        
        k = "N";
        v = new Float(1.6);
        atomRadii.put(k,v);
        
        k = "O";
        v = new Float(1.55);
        atomRadii.put(k,v);
        
        k = "F";
        v = new Float(1.5);
        atomRadii.put(k,v);

        k = decode("\u0013 ");
        v = new Float(1.54);
        atomRadii.put(k,v);

        k = decode("\u0013$");
        v = new Float(2.4);
        atomRadii.put(k,v);

        k = decode("\u0010\"");
        v = new Float(2.2);
        atomRadii.put(k,v);

        k = decode("\u001c)");
        v = new Float(2.1);
        atomRadii.put(k,v);

        k = decode("\u000e,");
        v = new Float(2.1);
        atomRadii.put(k,v);

        k = "P";
        v = new Float(1.95);
        atomRadii.put(k,v);

        k = "S";
        v = new Float(1.8);
        atomRadii.put(k,v);

        k = decode("\u001e)");
        v = new Float(1.8);
        atomRadii.put(k,v);

        k = decode("\u001c7");
        v = new Float(1.88);
        atomRadii.put(k,v);
        
        k = "K";
        v = new Float(2.8);
        atomRadii.put(k,v);

        k = decode("\u001e$");
        v = new Float(2.4);
        atomRadii.put(k,v);

        k = decode("\u000e&");
        v = new Float(2.3);
        atomRadii.put(k,v);

        k = decode("\t,");
        v = new Float(2.15);
        atomRadii.put(k,v);

        k = "V";
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\u001e7");
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\u0010+");
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\u001b ");
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\u001e*");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u0013,");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001e0");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u0007+");
        v = new Float(2.10);
        atomRadii.put(k,v);

        k = decode("\u001a$");
        v = new Float(2.10);
        atomRadii.put(k,v);

        k = decode("\u001a ");
        v = new Float(2.10);
        atomRadii.put(k,v);

        k = decode("\u001c6");
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\u000e ");
        v = new Float(1.9);
        atomRadii.put(k,v);

        k = decode("\u001f7");
        v = new Float(1.9);
        atomRadii.put(k,v);

        k = decode("\u00167");
        v = new Float(2.02);
        atomRadii.put(k,v);

        k = decode("\u000f'");
        v = new Float(2.9);
        atomRadii.put(k,v);

        k = decode("\u000e7");
        v = new Float(2.55);
        atomRadii.put(k,v);

        k = "Y";
        v = new Float(2.4);
        atomRadii.put(k,v);

        k = decode("\u00077");
        v = new Float(2.3);
        atomRadii.put(k,v);

        k = decode("\u0013'");
        v = new Float(2.15);
        atomRadii.put(k,v);

        k = decode("\u0010*");
        v = new Float(2.10);
        atomRadii.put(k,v);

        k = decode("\t&");
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\u000f0");
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\u000f-");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\r!");
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\u001c\"");
        v = new Float(2.10);
        atomRadii.put(k,v);

        k = decode("\u001e!");
        v = new Float(2.20);
        atomRadii.put(k,v);

        k = decode("\u0014+");
        v = new Float(2.20);
        atomRadii.put(k,v);

        k = decode("\u000e+");
        v = new Float(2.25);
        atomRadii.put(k,v);

        k = decode("\u000e'");
        v = new Float(2.20);
        atomRadii.put(k,v);

        k = decode("\t ");
        v = new Float(2.10);
        atomRadii.put(k,v);

        k = "I";
        v = new Float(2.10);
        atomRadii.put(k,v);

        k = decode("\u0005 ");
        v = new Float(2.16);
        atomRadii.put(k,v);

        k = decode("\u001e6");
        v = new Float(3.00);
        atomRadii.put(k,v);

        k = decode("\u001f$");
        v = new Float(2.70);
        atomRadii.put(k,v);

        k = decode("\u0011$");
        v = new Float(2.50);
        atomRadii.put(k,v);

        k = decode("\u001e ");
        v = new Float(2.48);
        atomRadii.put(k,v);

        k = decode("\r7");
        v = new Float(2.47);
        atomRadii.put(k,v);

        k = decode("\u0013!");
        v = new Float(2.45);
        atomRadii.put(k,v);

        k = decode("\r(");
        v = new Float(2.43);
        atomRadii.put(k,v);

        k = decode("\u000e(");
        v = new Float(2.42);
        atomRadii.put(k,v);

        k = decode("\u00180");
        v = new Float(2.40);
        atomRadii.put(k,v);

        k = decode("\u001a!");
        v = new Float(2.38);
        atomRadii.put(k,v);

        k = decode("\t'");
        v = new Float(2.37);
        atomRadii.put(k,v);

        k = decode("\u0019<");
        v = new Float(2.35);
        atomRadii.put(k,v);

        k = decode("\u0015*");
        v = new Float(2.33);
        atomRadii.put(k,v);

        k = decode("\u00187");
        v = new Float(2.32);
        atomRadii.put(k,v);

        k = decode("\t(");
        v = new Float(2.30);
        atomRadii.put(k,v);

        k = decode("\u0004'");
        v = new Float(2.28);
        atomRadii.put(k,v);

        k = decode("\u00110");
        v = new Float(2.27);
        atomRadii.put(k,v);

        k = decode("\u0015#");
        v = new Float(2.25);
        atomRadii.put(k,v);

        k = decode("\t$");
        v = new Float(2.20);
        atomRadii.put(k,v);

        k = "W";
        v = new Float(2.10);
        atomRadii.put(k,v);

        k = decode("\u000f ");
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\u00126");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u00147");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\r1");
        v = new Float(2.05);
        atomRadii.put(k,v);
        
        k = decode("\u001c0");
        v = new Float(2.10);
        atomRadii.put(k,v);
        
        k = decode("\u0015\"");
        v = new Float(2.05);
        atomRadii.put(k,v);

        k = decode("\t)");
        v = new Float(2.20);
        atomRadii.put(k,v);
        
        k = decode("\r'");
        v = new Float(2.30);
        atomRadii.put(k,v);
        
        k = decode("\u001f,");
        v = new Float(2.30);
        atomRadii.put(k,v);
        
        k = decode("\r*");
        v = new Float(2.00);
        atomRadii.put(k,v);
        
        k = decode("\u001c1");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u000f+");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001b7");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u000f$");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001c&");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\t-");
        v = new Float(2.40);
        atomRadii.put(k,v);

        k = decode("\r$");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = "U";
        v = new Float(2.30);
        atomRadii.put(k,v);

        k = decode("\u00135");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\r0");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001c(");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001e(");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001f.");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001e#");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u00186");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001b(");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u0010!");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u0013*");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u00117");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u000f#");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u0019'");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u000e\"");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001f-");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u00156");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u00101");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\b0i");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\b0r");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\b0e");
        v = new Float(2.00);
        atomRadii.put(k,v);

        k = decode("\u001c)f");
        v = 0.616F;
        residueHydrophobicity.put(k,v);

        k = decode("\u001c7`");
        v = 0.0F;
        residueHydrophobicity.put(k,v);

        k = decode("\u001c6i");
        v = 0.236F;
        residueHydrophobicity.put(k,v);

        k = decode("\u001c6w");
        v = 0.028F;
        residueHydrophobicity.put(k,v);

        k = decode("\u001e<t");
        v = 0.68F;
        residueHydrophobicity.put(k,v);

        k = decode("\u001a)i");
        v = 0.043F;
        residueHydrophobicity.put(k,v);

        k = decode("\u001a)r");
        v = 0.251F;
        residueHydrophobicity.put(k,v);

        k = decode("\u001a)~");
        v = 0.501F;
        residueHydrophobicity.put(k,v);

        k = decode("\u0015,t");
        v = 0.165F;
        residueHydrophobicity.put(k,v);

        k = decode("\u0014)b");
        v = 0.943F;
        residueHydrophobicity.put(k,v);

        k = decode("\u0011 r");
        v = 0.943F;
        residueHydrophobicity.put(k,v);

        k = decode("\u0011<t");
        v = 0.283F;
        residueHydrophobicity.put(k,v);

        k = decode("\u0010 s");
        v = 0.738F;
        residueHydrophobicity.put(k,v);

        k = decode("\r-b");
        v = 1.0F;
        residueHydrophobicity.put(k,v);

        k = decode("\r7h");
        v = 0.711F;
        residueHydrophobicity.put(k,v);

        k = decode("\u000e u");
        v = 0.359F;
        residueHydrophobicity.put(k,v);

        k = decode("\t-u");
        v = 0.45F;
        residueHydrophobicity.put(k,v);

        k = decode("\t7w");
        v = 0.878F;
        residueHydrophobicity.put(k,v);

        k = decode("\t<u");
        v = 0.88F;
        residueHydrophobicity.put(k,v);

        k = decode("\u000b$k");
        v = 0.825F;
        residueHydrophobicity.put(k,v);
    }

    // Restores a table key that is stored in encoded form.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Get the radius of an atom from its symbol.
    public static float getAtomRadii(String atomName) {
        if(StructureNode.mode != 0) {
            return ((Float)atomRadii.get(atomName)).floatValue();
        }
        if(atomRadii.containsKey(atomName) == false) {
            return 1.0f;
        }
        return ((Float)atomRadii.get(atomName)).floatValue();
    }

    // Get the Hydrophobicity value for a residue
    public static float getResidueHydrophobicity(String residueName) {
        if(StructureNode.mode != 0) {
            return ((Float)residueHydrophobicity.get(residueName)).floatValue();
        }
        if(residueHydrophobicity.containsKey(residueName) == false) {
            return -1.0f;
        }
        return ((Float)residueHydrophobicity.get(residueName)).floatValue();
    }

    // Get the covalent distance from a atom name.
    public static float getCovalentDistance(String name) {
        if(StructureNode.mode != 0) {
            return ((Float)covalentDistance.get(name)).floatValue();
        }
        if(covalentDistance.containsKey(name) == false) {
            return 0;
        }
        return ((Float)covalentDistance.get(name)).floatValue();
    }

    // Determine (from the covalent distances) if the two atoms
    // have a chance of being chemically bonded
    // return true/false.
    public static boolean hasBondDistance(Atom atom1, Atom atom2) {
        double distance = calcDistance(atom1,atom2);
        double criticalValue = 1.10*(Constants.getCovalentDistance(atom1.getSymbol()) + Constants.getCovalentDistance(atom2.getSymbol()));
        if(StructureNode.mode != 0) {
            return distance != criticalValue;
        }
        return distance <= criticalValue;
    }

    // Calculate the distance between two atoms.
    public static double calcDistance(Atom a1, Atom a2) {
        double dx = a2.getX() - a1.getX();
        double dy = a2.getY() - a1.getY();
        double dz = a2.getZ() - a1.getZ();
        return Math.sqrt(dx*dx + dy*dy + dz*dz);
    }
}
