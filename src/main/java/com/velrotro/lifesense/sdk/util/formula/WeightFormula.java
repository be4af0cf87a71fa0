package com.velrotro.lifesense.sdk.util.formula;

/**
 * Weight-for-age growth curves in kg, one polynomial each, in HeightFormula's form: ...4MWeight and
 * ...4FWeight take the age in months (0-24), ...4M18Weight and ...4F18Weight the age in years (2-18).
 * The coefficients are the curves that ChildWeightCaculate grades a child's weight with.
 */
public class WeightFormula {

	/**
	 * Boys, 0-24 months, 3 SD below the median.
	 */
	public static double _3sd4MWeight(double age){
		double weight = 0;
		weight = 1.8758495E-7 * Math.pow(age, 6) - 1.137128619E-5 * Math.pow(age, 5) + 0.00017672748051 * Math.pow(age, 4) + 0.00199450441511 * Math.pow(age, 3) - 0.08657434158402 * Math.pow(age, 2) + 1.05107101168062 * age + 2.20802639970338;
		return weight;
	}

	/**
	 * Boys, 0-24 months, 3 SD above the median.
	 */
	public static double p3sd4MWeight(double age){
		double weight = 0;
		weight = 1.5311246E-7 * Math.pow(age, 6) - 6.11783264E-6 * Math.pow(age, 5) - 0.00012221745229 * Math.pow(age, 4) + 0.01039229035361 * Math.pow(age, 3) - 0.21092173108828 * Math.pow(age, 2) + 2.11781530808441 * age + 4.5670320869342;
		return weight;
	}

	/**
	 * Boys, 0-24 months, 2 SD below the median, the lower bound of the normal band.
	 */
	public static double _2sd4MWeight(double age){
		double weight = 0;
		weight = 1.1613039E-7 * Math.pow(age, 6) - 6.02332633E-6 * Math.pow(age, 5) + 1.656440727E-5 * Math.pow(age, 4) + 0.00453871296668 * Math.pow(age, 3) - 0.11055516166219 * Math.pow(age, 2) + 1.20030306765998 * age + 2.52090159436411;
		return weight;
	}

	/**
	 * Boys, 0-24 months, 2 SD above the median, the upper bound of the normal band.
	 */
	public static double p2sd4MWeight(double age){
		double weight = 0;
		weight = 1.5049493E-7 * Math.pow(age, 6) - 6.47006119E-6 * Math.pow(age, 5) - 8.216365839E-5 * Math.pow(age, 4) + 0.00896299190455 * Math.pow(age, 3) - 0.18705003023701 * Math.pow(age, 2) + 1.89370266567737 * age + 4.0953881520778;
		return weight;
	}

	/**
	 * Boys, 0-24 months, 1 SD below the median.
	 */
	public static double _1sd4MWeight(double age){
		double weight = 0;
		weight = 1.5185484E-7 * Math.pow(age, 6) - 7.89122351E-6 * Math.pow(age, 5) + 3.435161274E-5 * Math.pow(age, 4) + 0.00513502108911 * Math.pow(age, 3) - 0.12587660324474 * Math.pow(age, 2) + 1.34722873734547 * age + 2.86714150765809;
		return weight;
	}

	/**
	 * Boys, 0-24 months, 1 SD above the median.
	 */
	public static double p1sd4MWeight(double age){
		double weight = 0;
		weight = 1.445264E-7 * Math.pow(age, 6) - 6.50035339E-6 * Math.pow(age, 5) - 5.349969237E-05 * Math.pow(age, 4) + 0.00774971337873 * Math.pow(age, 3) - 0.16584758556364 * Math.pow(age, 2) + 1.69450476857591 * age + 3.65505277088503;
		return weight;
	}

	/**
	 * Boys, 0-24 months, the median.
	 */
	public static double median4MWeight(double age){
		double weight = 0;
		weight = 1.7889518E-7 * Math.pow(age, 6) - 9.46517327E-6 * Math.pow(age, 5) + 5.418529779E-5 * Math.pow(age, 4) + 0.00558547077913 * Math.pow(age, 3) - 0.14008385191151 * Math.pow(age, 2) + 1.49947744606123 * age + 3.25313270015117;
		return weight;
	}

	/**
	 * Girls, 0-24 months, 3 SD below the median.
	 */
	public static double _3sd4FWeight(double age){
		double weight = 0;
		weight = 2.0829285E-7 * Math.pow(age, 6) - 1.431044164E-5 * Math.pow(age, 5) + 0.00031521004821 * Math.pow(age, 4) - 0.00100806848699 * Math.pow(age, 3) - 0.05403530022163 * Math.pow(age, 2) + 0.8801563106081 * age + 2.21880455206642;
		return weight;
	}

	/**
	 * Girls, 0-24 months, 3 SD above the median.
	 */
	public static double p3sd4FWeight(double age){
		double weight = 0;
		weight = 2.6272989E-7 * Math.pow(age, 6) - 1.657855424E-5 * Math.pow(age, 5) + 0.0002715735694 * Math.pow(age, 4) + 0.00297265553782 * Math.pow(age, 3) - 0.13687952070076 * Math.pow(age, 2) + 1.73600472912008 * age + 4.57269027124157;
		return weight;
	}

	/**
	 * Girls, 0-24 months, 2 SD below the median, the lower bound of the normal band.
	 */
	public static double _2sd4FWeight(double age){
		double weight = 0;
		weight = 1.8651729E-7 * Math.pow(age, 6) - 1.26949323E-5 * Math.pow(age, 5) + 0.00026501094587 * Math.pow(age, 4) - 9.078847253E-5 * Math.pow(age, 3) - 0.06530902816751 * Math.pow(age, 2) + 0.98130016770719 * age + 2.49080319443258;
		return weight;
	}

	/**
	 * Girls, 0-24 months, 2 SD above the median, the upper bound of the normal band.
	 */
	public static double p2sd4FWeight(double age){
		double weight = 0;
		weight = 2.8460774E-7 * Math.pow(age, 6) - 1.841202815E-5 * Math.pow(age, 5) + 0.00034126713616 * Math.pow(age, 4) + 0.00137136216106 * Math.pow(age, 3) - 0.11446740354725 * Math.pow(age, 2) + 1.53625954494929 * age + 4.03298552807965;
		return weight;
	}

	/**
	 * Girls, 0-24 months, 1 SD below the median.
	 */
	public static double _1sd4FWeight(double age){
		double weight = 0;
		weight = 2.2996661E-7 * Math.pow(age, 6) - 1.556917952E-5 * Math.pow(age, 5) + 0.00032624612791 * Math.pow(age, 4) - 0.0003355158337 * Math.pow(age, 3) - 0.0726173444196 * Math.pow(age, 2) + 1.0903314659021 * age + 2.80087020906422;
		return weight;
	}

	/**
	 * Girls, 0-24 months, 1 SD above the median.
	 */
	public static double p1sd4FWeight(double age){
		double weight = 0;
		weight = 2.4938813E-7 * Math.pow(age, 6) - 1.635258064E-5 * Math.pow(age, 5) + 0.00031203305357 * Math.pow(age, 4) + 0.00095742948161 * Math.pow(age, 3) - 0.09939861276367 * Math.pow(age, 2) + 1.36687226063698 * age + 3.56845232024188;
		return weight;
	}

	/**
	 * Girls, 0-24 months, the median.
	 */
	public static double median4FWeight(double age){
		double weight = 0;
		weight = 2.3173661E-7 * Math.pow(age, 6) - 1.529124581E-5 * Math.pow(age, 5) + 0.00029945529318 * Math.pow(age, 4) + 0.00055151534267 * Math.pow(age, 3) - 0.08705350907279 * Math.pow(age, 2) + 1.22592456580215 * age + 3.15191325974732;
		return weight;
	}

	/**
	 * Boys, 2-18 years, 3 SD below the median.
	 */
	public static double _3sd4M18Weight(double age){
		double weight = 0;
		weight = 1.7881853E-6 * Math.pow(age, 8) - 0.00013369780506 * Math.pow(age, 7) + 0.00412275923694 * Math.pow(age, 6) - 0.06814641708457 * Math.pow(age, 5) + 0.65775186138308 * Math.pow(age, 4) - 3.77572346722425 * Math.pow(age, 3) + 12.476135910148 * Math.pow(age, 2) - 20.0471425005685 * age + 20.9223079968094;
		return weight;
	}

	/**
	 * Boys, 2-18 years, 3 SD above the median.
	 */
	public static double p3sd4M18Weight(double age){
		double weight = 0;
		weight = -1.8943231E-7 * Math.pow(age, 10) + 1.743531362E-5 * Math.pow(age, 9) - 0.00068652966649 * Math.pow(age, 8) + 0.01512321057232 * Math.pow(age, 7) - 0.20475890203033 * Math.pow(age, 6) + 1.76545227476894 * Math.pow(age, 5) - 9.74498348866465 * Math.pow(age, 4) + 33.893773234774 * Math.pow(age, 3) - 70.9659423447301 * Math.pow(age, 2) + 83.7781775080958 * age - 26.4883011606715;
		return weight;
	}

	/**
	 * Boys, 2-18 years, 2 SD below the median, the lower bound of the normal band.
	 */
	public static double _2sd4M18Weight(double age){
		double weight = 0;
		weight = 1.22634286E-6 * Math.pow(age, 8) - 8.781360743E-5 * Math.pow(age, 7) + 0.00257257033865 * Math.pow(age, 6) - 0.0400534877889 * Math.pow(age, 5) + 0.36105859263849 * Math.pow(age, 4) - 1.91827461242802 * Math.pow(age, 3) + 5.82178004449298 * Math.pow(age, 2) - 7.53972808057444 * age + 12.5952946943245;
		return weight;
	}

	/**
	 * Boys, 2-18 years, 2 SD above the median, the upper bound of the normal band.
	 */
	public static double p2sd4M18Weight(double age){
		double weight = 0;
		weight = -1.0592669E-7 * Math.pow(age, 10) + 9.51977498E-6 * Math.pow(age, 9) - 0.00036428760184 * Math.pow(age, 8) + 0.00775144443202 * Math.pow(age, 7) - 0.10056009138341 * Math.pow(age, 6) + 0.82136907147847 * Math.pow(age, 5) - 4.22349489460585 * Math.pow(age, 4) + 13.3533625715709 * Math.pow(age, 3) - 24.4821205511751 * Math.pow(age, 2) + 25.570105987172 * age + 2.50129271168201;
		return weight;
	}

	/**
	 * Boys, 2-18 years, 1 SD below the median.
	 */
	public static double _1sd4M18Weight(double age){
		double weight = 0;
		weight = 6.2951914E-7 * Math.pow(age, 8) - 3.886966063E-5 * Math.pow(age, 7) + 0.00091188478907 * Math.pow(age, 6) - 0.009804035107 * Math.pow(age, 5) + 0.03942516011525 * Math.pow(age, 4) + 0.11301550988325 * Math.pow(age, 3) - 1.52296504622784 * Math.pow(age, 2) + 6.40072096918772 * age + 3.22310335442112;
		return weight;
	}

	/**
	 * Boys, 2-18 years, 1 SD above the median.
	 */
	public static double p1sd4M18Weight(double age){
		double weight = 0;
		weight = -6.641733E-8 * Math.pow(age, 10) + 5.89381756E-6 * Math.pow(age, 9) - 0.00022201408127 * Math.pow(age, 8) + 0.00463267211735 * Math.pow(age, 7) - 0.05865098381809 * Math.pow(age, 6) + 0.46437287244662 * Math.pow(age, 5) - 2.29028394868782 * Math.pow(age, 4) + 6.82079986499508 * Math.pow(age, 3) - 11.380330565048 * Math.pow(age, 2) + 11.2709864893995 * age + 7.45607008784617;
		return weight;
	}

	/**
	 * Boys, 2-18 years, the median.
	 */
	public static double median4M18Weight(double age){
		double weight = 0;
		weight = -5.050807E-8 * Math.pow(age, 10) + 4.56212268E-6 * Math.pow(age, 9) - 0.0001757792427 * Math.pow(age, 8) + 0.00378037167246 * Math.pow(age, 7) - 0.04992909238894 * Math.pow(age, 6) + 0.42054421209451 * Math.pow(age, 5) - 2.27688370675252 * Math.pow(age, 4) + 7.82146795620242 * Math.pow(age, 3) - 16.3585806464875 * Math.pow(age, 2) + 20.963260752497 * age - 0.77741438103393;
		return weight;
	}

	/**
	 * Girls, 2-18 years, 3 SD below the median.
	 */
	public static double _3sd4F18Weight(double age){
		double weight = 0;
		weight = -2.9964628E-7 * Math.pow(age, 8) + 3.227131778E-5 * Math.pow(age, 7) - 0.00132765890495 * Math.pow(age, 6) + 0.0276862155203 * Math.pow(age, 5) - 0.32187552931528 * Math.pow(age, 4) + 2.15005624732755 * Math.pow(age, 3) - 8.12680519432406 * Math.pow(age, 2) + 17.3341954844346 * age - 6.38118125020085;
		return weight;
	}

	/**
	 * Girls, 2-18 years, 3 SD above the median.
	 */
	public static double p3sd4F18Weight(double age){
		double weight = 0;
		weight = 1.0816035E-7 * Math.pow(age, 10) - 9.54844056E-6 * Math.pow(age, 9) + 0.00035517785338 * Math.pow(age, 8) - 0.00723218676359 * Math.pow(age, 7) + 0.08766190453743 * Math.pow(age, 6) - 0.64333261559809 * Math.pow(age, 5) + 2.75252405939719 * Math.pow(age, 4) - 5.86746980063779 * Math.pow(age, 3) + 1.75837146451677 * Math.pow(age, 2) + 17.433066906975 * age - 6.46973468430821;
		return weight;
	}

	/**
	 * Girls, 2-18 years, 2 SD below the median, the lower bound of the normal band.
	 */
	public static double _2sd4F18Weight(double age){
		double weight = 0;
		weight = -5.4220681E-7 * Math.pow(age, 8) + 5.003033364E-5 * Math.pow(age, 7) - 0.00185890500044 * Math.pow(age, 6) + 0.0361010450441 * Math.pow(age, 5) - 0.39883030597194 * Math.pow(age, 4) + 2.56718767641875 * Math.pow(age, 3) - 9.42831195173076 * Math.pow(age, 2) + 19.6417667801863 * age - 7.19099188769115;
		return weight;
	}

	/**
	 * Girls, 2-18 years, 2 SD above the median, the upper bound of the normal band.
	 */
	public static double p2sd4F18Weight(double age){
		double weight = 0;
		weight = 1.1451943E-7 * Math.pow(age, 10) - 1.090339608E-5 * Math.pow(age, 9) + 0.00044605244167 * Math.pow(age, 8) - 0.01027021696186 * Math.pow(age, 7) + 0.1466310464809 * Math.pow(age, 6) - 1.35044929328874 * Math.pow(age, 5) + 8.09493908641976 * Math.pow(age, 4) - 31.0557246991651 * Math.pow(age, 3) + 72.7069878425308 * Math.pow(age, 2) - 90.7691163482928 * age + 59.602609695107;
		return weight;
	}

	/**
	 * Girls, 2-18 years, 1 SD below the median.
	 */
	public static double _1sd4F18Weight(double age){
		double weight = 0;
		weight = -8.6357601E-7 * Math.pow(age, 8) + 7.293369163E-5 * Math.pow(age, 7) - 0.00252101362099 * Math.pow(age, 6) + 0.04614042447224 * Math.pow(age, 5) - 0.48574858153502 * Math.pow(age, 4) + 3.00870999406801 * Math.pow(age, 3) - 10.7068774377191 * Math.pow(age, 2) + 21.7822297855347 * age - 7.71355264833045;
		return weight;
	}

	/**
	 * Girls, 2-18 years, 1 SD above the median.
	 */
	public static double p1sd4F18Weight(double age){
		double weight = 0;
		weight = -1.86779585E-6 * Math.pow(age, 8) + 0.00014107884254 * Math.pow(age, 7) - 0.00435945230389 * Math.pow(age, 6) + 0.07131372088263 * Math.pow(age, 5) - 0.67213024699334 * Math.pow(age, 4) + 3.74748068246807 * Math.pow(age, 3) - 12.0741510616835 * Math.pow(age, 2) + 22.9399921899312 * age - 5.52906576291307;
		return weight;
	}

	/**
	 * Girls, 2-18 years, the median.
	 */
	public static double median4F18Weight(double age){
		double weight = 0;
		weight = -1.2904889E-6 * Math.pow(age, 8) + 0.00010244178891 * Math.pow(age, 7) - 0.00333880815135 * Math.pow(age, 6) + 0.05781616032405 * Math.pow(age, 5) - 0.5783676779164 * Math.pow(age, 4) + 3.42323548661771 * Math.pow(age, 3) - 11.6981221032971 * Math.pow(age, 2) + 23.1292665204076 * age - 7.36759691554154;
		return weight;
	}
}
