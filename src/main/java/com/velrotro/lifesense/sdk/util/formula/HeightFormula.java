/*
 * Evaluates fixed polynomials. Fourteen methods take age and return a degree-6 polynomial in it.
 * Fourteen more take an argument named height and return a degree-8 or degree-10 polynomial in it,
 * and two of those multiply the whole sum by 100. Every method is static and keeps no state, so
 * calls may come in any order. HeredityFormula.getHeredity picks one of the height-argument curves
 * from a range table and multiplies its output by a ratio. No input range is checked: a NaN
 * argument yields NaN, and negative arguments still evaluate because Math.pow accepts them with
 * these integer exponents.
 */
package com.velrotro.lifesense.sdk.util.formula;

public class HeightFormula {
    /**
     * Degree-6 curve in age; at age 0 every power term vanishes, so the result is the constant
     * 44.98600895581982. The leading coefficient is the product 2.2271924 × 0.0000001, which is
     * 2.2271924e-7.
     */
    public static double _3sd4MHeight(double age){
        double height = 0;
        height = 2.2271924 * 0.0000001 * Math.pow(age,  6) - 6.22850931 * 0.000001 * Math.pow(age,  5)
        - 0.0003434631432*Math.pow(age, 4) + 0.01936861421703*Math.pow(age, 3) - 0.37981135385695*Math.pow(age, 2) + 4.390755757816*age + 44.98600895581982;
        return height;
    }

    /**
     * At age 0 this returns 55.70122004506404, the largest constant among the seven age curves
     * ending in MHeight.
     */
    public static double p3sd4MHeight(double age){
        double height = 0;
        height = -1.8154901*0.000001*Math.pow(age, 6)+0.00015730519769*Math.pow(age, 5)
        -0.0054277454945*Math.pow(age, 4)+0.09602069247918*Math.pow(age, 3)-0.94689167564511*Math.pow(age, 2)+6.54285519810996*age+55.70122004506404;
        return height;
    }

    /**
     * Same degree-6 form with its own coefficients; at age 0 it returns 46.69757051995088.
     */
    public static double _2sd4MHeight(double age){
        double height = 0;
        height = -9.668812*0.00000001*Math.pow(age, 6)+2.018185762*0.00001*Math.pow(age, 5)
        -0.00118339082965*Math.pow(age, 4)+0.03214542802705*Math.pow(age, 3)-0.4733012191002*Math.pow(age, 2)+4.73407643394568*age+46.69757051995088;
        return height;
    }

    public static double p2sd4MHeight(double age){
        double height = 0;
        height = -1.21667142*0.000001*Math.pow(age, 6)+0.00011244176788*Math.pow(age, 5)
        -0.00413077436004*Math.pow(age, 4)+0.07785137473294*Math.pow(age, 3)-0.82137540447482*Math.pow(age, 2)+6.10585292557304*age+53.86554964205222;
        return height;
    }

    public static double _1sd4MHeight(double age){
        double height = 0;
        height = -4.1304569*0.0000001*Math.pow(age, 6)+4.607343057*0.00001*Math.pow(age, 5)
        -0.00200069598289*Math.pow(age, 4)+0.04460905796267*Math.pow(age, 3)-0.56635109811794*Math.pow(age, 2)+5.08932475322979*age+48.41423473374965;
        return height;
    }

    public static double p1sd4MHeight(double age){
        double height = 0;
        height = -9.3703855*0.0000001*Math.pow(age, 6)+8.918732593*0.00001*Math.pow(age, 5)
        -0.00338388697667*Math.pow(age, 4)+0.06624541804445*Math.pow(age, 3)-0.73273268406806*Math.pow(age, 2)+5.74898623404987*age+52.05280385613629;
        return height;
    }

    /**
     * At age 1 each power equals 1, so the result is the sum of all seven coefficients, about
     * 55.044.
     */
    public static double median4MHeight(double age){
        double height = 0;
        height = -6.6705942*0.0000001*Math.pow(age, 6)+6.656516328*0.00001*Math.pow(age, 5)
        -0.00264984805857*Math.pow(age, 4)+0.05471691802597*Math.pow(age, 3)-0.64430627403828*Math.pow(age, 2)+5.40188803173078*age+50.23419206525756;
        return height;
    }

    /**
     * This is one of four age curves with a positive sixth-power coefficient (9.6290282e-7). For
     * large ages it therefore rises, while the curves with a negative leading term fall.
     */
    public static double _3sd4FHeight(double age){
        double height = 0;
        height = 9.6290282*0.0000001*Math.pow(age, 6)-5.768738764*0.00001*Math.pow(age, 5)
        +0.0009759763908*Math.pow(age, 4)+0.00358572921165*Math.pow(age, 3)-0.27940570941471*Math.pow(age, 2)+3.99261693719013*age+44.47579030831985;
        return height;
    }

    public static double p3sd4FHeight(double age){
        double height = 0;
        height = -1.41698628*0.000001*Math.pow(age, 6)+0.00012555355468*Math.pow(age, 5)
        -0.00443639896636*Math.pow(age, 4)+0.08037767125775*Math.pow(age, 3)-0.81339133979145*Math.pow(age, 2)+5.97698697881983*age+54.88348079062183;
        return height;
    }

    public static double _2sd4FHeight(double age){
        double height = 0;
        height = 6.9934378*0.0000001*Math.pow(age, 6)-3.72663468*0.00001*Math.pow(age, 5)
        +0.00036379246093*Math.pow(age, 4)+0.01254313243181*Math.pow(age, 3)-0.34509087803875*Math.pow(age, 2)+4.25864486628861*age+46.18175271669377;
        return height;
    }

    public static double p2sd4FHeight(double age){
        double height = 0;
        height = -1.00916812*0.000001*Math.pow(age, 6)+9.322866646*0.00001*Math.pow(age, 5)
        -0.00345546768828*Math.pow(age, 4)+0.06617231912567*Math.pow(age, 3)-0.71397985110504*Math.pow(age, 2)+5.61305868981265*age+53.06234825019235;
        return height;
    }

    public static double _1sd4FHeight(double age){
        double height = 0;
        height = 3.1466534*0.0000001*Math.pow(age, 6)-7.27192997*0.000001*Math.pow(age, 5)
        -0.00053735125639*Math.pow(age, 4)+0.02561114917617*Math.pow(age, 3)-0.43844925613887*Math.pow(age, 2)+4.60952057469197*age+47.80333396081115;
        return height;
    }

    public static double p1sd4FHeight(double age){
        double height = 0;
        height = -5.6698683*0.0000001*Math.pow(age, 6)+6.077333324*0.00001*Math.pow(age, 5)
        -0.00254298866703*Math.pow(age, 4)+0.05380256372047*Math.pow(age, 3)-0.63065909192124*Math.pow(age, 2)+5.29731506706013*age+51.24221670802304;
        return height;
    }

    /**
     * At age 0 this returns 49.51725278799797, below median4MHeight's 50.23419206525756 at the
     * same age.
     */
    public static double median4FHeight(double age){
        double height = 0;
        height = -2.4678757*0.0000001*Math.pow(age, 6)+3.471856319*0.00001*Math.pow(age, 5)
        -0.00173093875298*Math.pow(age, 4)+0.04169202604454*Math.pow(age, 3)-0.54266358532654*Math.pow(age, 2)+4.95783815831499*age+49.51725278799797;
        return height;
    }

    /**
     * Degree-8 polynomial in its argument; at 0 it returns 78.00042132768912. getHeredity calls it
     * for every predicted height below 160.5 in the sex==1 table.
     */
    public static double _3sd4M18Height(double height){
        double result = 0;
        result = 0.00000354772139*Math.pow(height, 8)-0.00025458864969*Math.pow(height, 7)
        +0.00748679829432*Math.pow(height, 6)-0.117011432491*Math.pow(height, 5)+1.05613728495681*Math.pow(height, 4)-5.59083159327882*Math.pow(height, 3)
        +16.51659779042426*Math.pow(height, 2)-17.29273695065628*height+78.00042132768912;
        return result;
    }

    /**
     * Degree-10 polynomial whose whole sum is multiplied by 100, so each written coefficient is a
     * hundredth of its effective size. At 0 it returns 100 × 1.03908675527201 = 103.908675527201.
     * getHeredity uses it for sex==1 predictions of 190.6 and above.
     */
    public static double p3sd4M18Height(double height){
        double result = 0;
        result = 100*(-1.0328*0.0000000001*Math.pow(height, 10)+4.3222*0.0000000001*Math.pow(height, 9)+3.8432222*0.0000001*Math.pow(height, 8)-0.0000183935303*Math.pow(height, 7)
        +0.0003996578681*Math.pow(height, 6)-0.00489227809047*Math.pow(height, 5)
        +0.03571064647338*Math.pow(height, 4)-0.15508577108689*Math.pow(height, 3)+0.38006367607801*Math.pow(height, 2)-0.38010815371831*height+1.03908675527201);
        return result;
    }

    public static double _2sd4M18Height(double height){
        double result = 0;
        result = 0.00000208789489*Math.pow(height, 8)-0.00013949872186*Math.pow(height, 7)
        +0.00371959354291*Math.pow(height, 6)-0.05058949415923*Math.pow(height, 5)+0.37092710505867*Math.pow(height, 4)-1.38734197905832*Math.pow(height, 3)
        +1.67648711519257*Math.pow(height, 2)+10.28500335497492*height+60.88342086331576;
        return result;
    }

    /**
     * Degree-10 curve written with plain decimal coefficients; getHeredity uses it for sex==1
     * predictions in [184.7, 190.6).
     */
    public static double p2sd4M18Height(double height){
        double result = 0;
        result = -0.00000003484292*Math.pow(height, 10)+0.00000256391711*Math.pow(height, 9)
        -0.00007277515587*Math.pow(height, 8)+0.00091750921167*Math.pow(height, 7)
        -0.00230033448508*Math.pow(height, 6)-0.07334766884584*Math.pow(height, 5)
        +0.931299279381*Math.pow(height, 4)-4.92047804410258*Math.pow(height, 3)+12.50449603006368*Math.pow(height, 2)-5.12297986639204*height+83.01383245060262;
        return result;
    }

    public static double _1sd4M18Height(double height){
        double result = 0;
        result = 6.7731483*0.0000001*Math.pow(height, 8)-0.00002955325105*Math.pow(height, 7)
        +0.00016505884812*Math.pow(height, 6)+0.01124068517258*Math.pow(height, 5)-0.2574532206634*Math.pow(height, 4)
        +2.40271212576108*Math.pow(height, 3)-11.43414385078408*Math.pow(height, 2)+34.05611549968379*height+47.2205845846953;
        return result;
    }

    /**
     * Degree-10 curve; at 0 it returns 43.29823589652312. It is the sex==1 curve for predictions
     * in [178.7, 184.7).
     */
    public static double p1sd4M18Height(double height){
        double result = 0;
        result = -0.00000007400079*Math.pow(height, 10)+0.0000065444058*Math.pow(height, 9)
        -0.00024732900428*Math.pow(height, 8)+0.00524471588246*Math.pow(height, 7)-0.06909828894088*Math.pow(height, 6)+0.59374856780719*Math.pow(height, 5)
        -3.40745238193605*Math.pow(height, 4)+13.11681834413215*Math.pow(height, 3)-33.13606440641244*Math.pow(height, 2)+57.91840732123686*height+43.29823589652312;
        return result;
    }

    /**
     * At an argument of 1 the result is the coefficient sum, about 71.381. getHeredity scales this
     * by the predicted-height ratio for the [172.7, 178.7) range.
     */
    public static double median4M18Height(double height){
        double result = 0;
        result = -7.3157888*0.0000001*Math.pow(height, 8)+0.00008138627921*Math.pow(height, 7)
        -0.00346303022818*Math.pow(height, 6)+0.07518920484327*Math.pow(height, 5)-0.91749421754964*Math.pow(height, 4)+6.45792812721712*Math.pow(height, 3)
        -25.78683153329996*Math.pow(height, 2)+60.84316746636104*height+30.7126128423716;
        return result;
    }

    /**
     * The table for sex codes other than 1 calls this curve for every predicted height below
     * 149.8.
     */
    public static double _3sd4F18Height(double height){
        double result = 0;
        result = -0.00000256772013*Math.pow(height, 8)+0.00020739656110*Math.pow(height, 7)
        -0.00690108249884*Math.pow(height, 6)+0.12241958699425*Math.pow(height, 5)-1.25584264760023*Math.pow(height, 4)
        +7.59594565043096*Math.pow(height, 3)-26.6870478152807*Math.pow(height, 2)+56.86890431571374*height+26.05017370820038;
        return result;
    }

    /**
     * Scaled by 100 like p3sd4M18Height, but its inner constant is negative, so at 0 it returns
     * 100 × -0.13333650664545 = -13.333650664545.
     */
    public static double p3sd4F18Height(double height){
        double result = 0;
        result = 100*(3.1837*0.0000000001*Math.pow(height, 10)-2.316647*0.00000001*Math.pow(height, 9)+5.8714423*0.0000001*Math.pow(height, 8)
        -3.14596293*0.000001*Math.pow(height, 7)
        -0.00014174001556*Math.pow(height, 6)+0.00347717171275*Math.pow(height, 5)
        -0.03722334261908*Math.pow(height, 4)+0.22143085293345*Math.pow(height, 3)-0.74874051092521*Math.pow(height, 2)+1.41554815332562*height
        -0.13333650664545);
        return result;
    }

    public static double _2sd4F18Height(double height){
        double result = 0;
        result = -0.00000256247526*Math.pow(height, 8)+0.00020310005154*Math.pow(height, 7)
        -0.00663162123922*Math.pow(height, 6)+0.11546492530252*Math.pow(height, 5)-1.16345220819781*Math.pow(height, 4)
        +6.92133352228099*Math.pow(height, 3)-23.97890796304089*Math.pow(height, 2)+51.61181147395992*height+33.11524874671795;
        return result;
    }

    public static double p2sd4F18Height(double height){
        double result = 0;
        result = -0.00000216540135*Math.pow(height, 8)+0.00016002116605*Math.pow(height, 7)
        -0.00484845230112*Math.pow(height, 6)+0.07817038105319*Math.pow(height, 5)-0.73248557868873*Math.pow(height, 4)+4.10848091559585*Math.pow(height, 3)
        -13.79896687596543*Math.pow(height, 2)+33.82902092792195*height+58.74918108573804;
        return result;
    }

    public static double _1sd4F18Height(double height){
        double result = 0;
        result = -0.00000237148014*Math.pow(height, 8)+0.00018470432295*Math.pow(height, 7)
        -0.00591984165915*Math.pow(height, 6)+0.10110224812203*Math.pow(height, 5)-0.99965085082408*Math.pow(height, 4)+5.84840604584832*Math.pow(height, 3)
        -20.04354543599001*Math.pow(height, 2)+44.48230156646521*height+41.38910955028852;
        return result;
    }

    public static double p1sd4F18Height(double height){
        double result = 0;
        // The "+-" before the fifth-power term is a plus followed by a unary minus on the literal,
        // so that coefficient is -0.02982896189281.
        result = 0.00000003262191*Math.pow(height, 10)-0.00000279894305*Math.pow(height, 9)
        +0.0000980685136*Math.pow(height, 8)-0.00175853930702*Math.pow(height, 7)+0.015668741022940*Math.pow(height, 6)
        +-0.02982896189281*Math.pow(height, 5)-0.71384892301099*Math.pow(height, 4)
        +7.13556046954715*Math.pow(height, 3)-29.98835716868784*Math.pow(height, 2)+68.57428526733413*height+28.05850728905338;
        return result;
    }

    /**
     * At 0 this returns 44.69744903374036; getHeredity uses it for predictions in [160.6, 165.9)
     * when sex is not 1.
     */
    public static double median4F18Height(double height){
        double result = 0;
        result = -0.00000239895488*Math.pow(height, 8)+0.00018433314540*Math.pow(height, 7)
        -0.00583249103955*Math.pow(height, 6)+0.09851931855599*Math.pow(height, 5)-0.96697777894891*Math.pow(height, 4)+5.64701422527589*Math.pow(height, 3)
        -19.43759278585532*Math.pow(height, 2)+43.92737840072181*height+44.69744903374036;
        return result;
    }
}
