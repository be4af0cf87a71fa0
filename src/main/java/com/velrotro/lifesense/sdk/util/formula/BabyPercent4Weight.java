/*
 * Turns a child's weight into a whole-number percentile score by evaluating a cubic polynomial in
 * the weight. The polynomial's coefficients are picked by gender and by age: months 0 to 24 in one
 * method, years 2 to 18 in the other. Each method rounds the weight to one decimal and switches on
 * gender, then on age, to choose the cubic. It rounds the cubic's value to two decimals and maps
 * it to an integer by scaling by 100 and subtracting one. Both methods are static, share no state
 * and can be called in any order.
 */
package com.velrotro.lifesense.sdk.util.formula;

import java.math.BigDecimal;

/**
 * 计算百分比
 */
public class BabyPercent4Weight {

	/**
	 * 计算0~24月婴幼儿百分比
	 *
	 * @param gender
	 *            性别
	 * @param month
	 *            0~24月
	 * @param weight
	 *            体重
	 */
	public static int getBabyPercentFor0_24(int gender, int month, double weight) {
		// The method has no default case, so a month outside 0..24 leaves a at 0. That gives aw =
		// 0.00 and a return of -1; for example, month 25 or -1 both return -1.
		double a = 0.0f;
		// BigDecimal.valueOf(double) uses the shortest decimal form of the value, and half-up
		// rounding to one decimal acts on that. So 3.25 becomes 3.3 and 3.15 becomes 3.2.
		// A NaN or infinite weight throws NumberFormatException here.
		BigDecimal b = BigDecimal.valueOf(weight);
		// 四舍五入
		double w = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Only gender 1 selects this first table. Every other value, including 0 or 2, takes the
		// else table.
		if (gender == 1) {
			switch (month) {
				// Each case has the form c3*w^3 - c2*w^2 + c1*w - c0, with constants for that
				// month. Worked through for w = 3.3: 0.2954 - 1.3689 + 3.2329 - 1.6675 = 0.4919.
				// That rounds to aw = 0.49 and returns 48.
				case 0:
					a = 0.00822081836575 * Math.pow(w, 3) - 0.12570267896355 * Math.pow(w, 2) + 0.97966872928466 * w
							- 1.66754516964516;
					break;
				case 1:
					a = 0.00344207412519 * Math.pow(w, 3) - 0.072928560476 * Math.pow(w, 2) + 0.75832901505341 * w
							- 1.75082675494443;
					break;
				case 2:
					a = 0.00209770442926 * Math.pow(w, 3) - 0.05321515921718 * Math.pow(w, 2) + 0.65232685632045 * w
							- 1.87525077061403;
					break;

				case 3:
					a = 0.00130117082013 * Math.pow(w, 3) - 0.03972098889173 * Math.pow(w, 2) + 0.57225167627113 * w
							- 1.944627618098;
					break;
				case 4:
					a = 0.00118697159023 * Math.pow(w, 3) - 0.03875107856398 * Math.pow(w, 2) + 0.57561499641515 * w
							- 2.12834655036016;
					break;
				case 5:
					a = 0.00059027367865 * Math.pow(w, 3) - 0.02441274933827 * Math.pow(w, 2) + 0.46269634591381 * w
							- 1.94336243961264;
					break;
				case 6:
					a = 0.00064741901807 * Math.pow(w, 3) - 0.0261782438355 * Math.pow(w, 2) + 0.47953267480216 * w
							- 2.0667425784771;
					break;
				case 7:
					a = 0.0006280229278 * Math.pow(w, 3) - 0.0259627904621 * Math.pow(w, 2) + 0.48070713761605 * w
							- 2.14088545612778;
					break;
				case 8:
					a = 0.00062928172999 * Math.pow(w, 3) - 0.02616504883375 * Math.pow(w, 2) + 0.48409202195606 * w
							- 2.20460568710618;
					break;
				case 9:
					a = 0.00048926361063 * Math.pow(w, 3) - 0.02219553354865 * Math.pow(w, 2) + 0.44762072140112 * w
							- 2.14301937750241;
					break;
				case 10:
					a = 0.00047294467626 * Math.pow(w, 3) - 0.02178747415178 * Math.pow(w, 2) + 0.44474933875768 * w
							- 2.17845393450636;
					break;
				case 11:
					a = 0.00054553851267 * Math.pow(w, 3) - 0.02419425394622 * Math.pow(w, 2) + 0.47075334573469 * w
							- 2.30861128336089;
					break;
				case 12:
					a = 0.00043702212857 * Math.pow(w, 3) - 0.0207452584824 * Math.pow(w, 2) + 0.43455149647949 * w
							- 2.21720704840071;
					break;
				case 13:
					a = 0.00047715591839 * Math.pow(w, 3) - 0.02224690986774 * Math.pow(w, 2) + 0.45334350139206 * w
							- 2.32772238515643;
					break;
				case 14:
					a = 0.00043128233829 * Math.pow(w, 3) - 0.02078299715729 * Math.pow(w, 2) + 0.437755633323 * w
							- 2.30297024635746;
					break;
				case 15:
					a = 0.00043482316633 * Math.pow(w, 3) - 0.02105547341645 * Math.pow(w, 2) + 0.44252798304816 * w
							- 2.35516279795972;
					break;
				case 16:
					a = 0.00035626678396 * Math.pow(w, 3) - 0.01843803194728 * Math.pow(w, 2) + 0.41411046560436 * w
							- 2.28372842435334;
					break;
				case 17:
					a = 0.00040498598538 * Math.pow(w, 3) - 0.0201292248156 * Math.pow(w, 2) + 0.43361124869418 * w
							- 2.38680821463988;
					break;
				case 18:
					a = 0.00026676521798 * Math.pow(w, 3) - 0.01554702325878 * Math.pow(w, 2) + 0.38358628756591 * w
							- 2.23487578654124;
					break;
				case 19:
					a = 0.00042583388871 * Math.pow(w, 3) - 0.02094897108222 * Math.pow(w, 2) + 0.44395743619577 * w
							- 2.48358193605201;
					break;
				case 20:
					a = 0.00030125896757 * Math.pow(w, 3) - 0.01639462517373 * Math.pow(w, 2) + 0.38938165682679 * w
							- 2.29743768507255;
					break;
				case 21:
					a = 0.00032488795041 * Math.pow(w, 3) - 0.01760139541444 * Math.pow(w, 2) + 0.40823476210154 * w
							- 2.41822873128173;
					break;
				case 22:
					a = 0.00037371158663 * Math.pow(w, 3) - 0.01970448640793 * Math.pow(w, 2) + 0.43705871363563 * w
							- 2.57069721108923;
					break;
				case 23:
					a = 0.00023850763333 * Math.pow(w, 3) - 0.01427750401598 * Math.pow(w, 2) + 0.3670682789293 * w
							- 2.30727446278336;
					break;
				// The gender-1 month-24 cubic has its own constants. It does not match the year-2
				// cubic used for this gender in getBabyPercentFor2_18, so scores can jump between
				// 24 months and 2 years.
				case 24:
					a = 0.00021917759875 * Math.pow(w, 3) - 0.013658425773 * Math.pow(w, 2) + 0.36074935302142 * w
							- 2.30928920393708;
					break;
			}
		} else {
			// Non-1 genders land here. As in the first table, there is no default, so unlisted
			// months keep a = 0 and return -1.
			switch (month) {
				case 0:
					a = 0.01608992188702 * Math.pow(w, 3) - 0.23686513969123 * Math.pow(w, 2) + 1.45681928726131 * w
							- 2.27074781144781;
					break;
				case 1:
					a = 0.00790614051263 * Math.pow(w, 3) - 0.14877771945061 * Math.pow(w, 2) + 1.1669412798237 * w
							- 2.36526587845677;
					break;
				case 2:
					a = 0.00363986277299 * Math.pow(w, 3) - 0.08925217532028 * Math.pow(w, 2) + 0.91081017788446 * w
							- 2.3398781989215;
					break;
				case 3:
					a = 0.00249615346795 * Math.pow(w, 3) - 0.06994058211269 * Math.pow(w, 2) + 0.81542667613417 * w
							- 2.44638396235391;
					break;
				case 4:
					a = 0.00193787351512 * Math.pow(w, 3) - 0.0595422007841 * Math.pow(w, 2) + 0.75978912089037 * w
							- 2.53093845205044;
					break;
				case 5:
					a = 0.00146446189259 * Math.pow(w, 3) - 0.04964667947283 * Math.pow(w, 2) + 0.69735249937298 * w
							- 2.5283506791653;
					break;
				case 6:
					a = 0.00131303932636 * Math.pow(w, 3) - 0.04636088107231 * Math.pow(w, 2) + 0.67758078235324 * w
							- 2.58288156559183;
					break;
				case 7:
					a = 0.00109084450924 * Math.pow(w, 3) - 0.04105571732756 * Math.pow(w, 2) + 0.63899837625708 * w
							- 2.56615012507286;
					break;
				case 8:
					a = 0.00104526005559 * Math.pow(w, 3) - 0.04001614804239 * Math.pow(w, 2) + 0.63335074547726 * w
							- 2.61963982745682;
					break;
				case 9:
					a = 0.00093362888067 * Math.pow(w, 3) - 0.03721721256955 * Math.pow(w, 2) + 0.61236977974358 * w
							- 2.6259078760608;
					break;
				case 10:
					a = 0.00090296189464 * Math.pow(w, 3) - 0.03638880109732 * Math.pow(w, 2) + 0.60623699297205 * w
							- 2.65859750477755;
					break;
				case 11:
					a = 0.0008240287465 * Math.pow(w, 3) - 0.03432203408227 * Math.pow(w, 2) + 0.59001673858489 * w
							- 2.66337833134524;
					break;
				case 12:
					a = 0.00072087092843 * Math.pow(w, 3) - 0.03137961361454 * Math.pow(w, 2) + 0.56354430789652 * w
							- 2.62518048477177;
					break;
				case 13:
					a = 0.00077592045511 * Math.pow(w, 3) - 0.03320392266347 * Math.pow(w, 2) + 0.58408690264681 * w
							- 2.73608180806558;
					break;
				case 14:
					a = 0.00060494577639 * Math.pow(w, 3) - 0.02837382749539 * Math.pow(w, 2) + 0.54171323497221 * w
							- 2.65712316604972;
					break;
				case 15:
					a = 0.00064210563266 * Math.pow(w, 3) - 0.02922405137139 * Math.pow(w, 2) + 0.54694761631275 * w
							- 2.69441157451165;
					break;
				case 16:
					a = 0.000647180585 * Math.pow(w, 3) - 0.02938453694029 * Math.pow(w, 2) + 0.54885177958205 * w
							- 2.73369637783179;
					break;
				case 17:
					a = 0.0004633053936 * Math.pow(w, 3) - 0.02336295897089 * Math.pow(w, 2) + 0.48470690076871 * w
							- 2.54047631891786;
					break;
				case 18:
					a = 0.00054120046277 * Math.pow(w, 3) - 0.02602874755594 * Math.pow(w, 2) + 0.51549841346542 * w
							- 2.69350590360786;
					break;
				case 19:
					a = 0.00066951960643 * Math.pow(w, 3) - 0.03101864550254 * Math.pow(w, 2) + 0.57893245618762 * w
							- 2.98559254909938;
					break;
				case 20:
					a = 0.00034062427718 * Math.pow(w, 3) - 0.0192939906278 * Math.pow(w, 2) + 0.44332003664512 * w
							- 2.50849222128022;
					break;
				case 21:
					a = 0.00045824026367 * Math.pow(w, 3) - 0.02337727918556 * Math.pow(w, 2) + 0.4890511343007 * w
							- 2.70414932917774;
					break;
				case 22:
					a = 0.0003936385978 * Math.pow(w, 3) - 0.02116814412506 * Math.pow(w, 2) + 0.46454559520945 * w
							- 2.64423957687895;
					break;
				case 23:
					a = 0.00037917803175 * Math.pow(w, 3) - 0.0206636342172 * Math.pow(w, 2) + 0.46008712829978 * w
							- 2.66530261186211;
					break;
				// These constants are identical to the gender-0 year-2 case of
				// getBabyPercentFor2_18. Gender 0 therefore gets the same score at month 24 here
				// as at year 2 there.
				case 24:
					a = 0.00037035339669 * Math.pow(w, 3) - 0.02027031358043 * Math.pow(w, 2) + 0.45390164399033 * w
							- 2.65946178564574;
					break;

			}
		}

		// This uses half-up rounding on the exact binary value, now to two decimals.
		BigDecimal ab = new BigDecimal(a);
		// 四舍五入
		double aw = ab.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// The result is scaled and rounded to a whole number, then lowered by one. For
		// example, a = 0.504 gives aw = 0.50 and returns 49, and a = -0.3 returns -31. Nothing
		// bounds the result: a in 0..1 maps to -1..99, and a cubic that lands outside that range
		// passes straight through.
		return (int) (Math.round(aw * 100) - 1);
	}

	/**
	 * 计算2~18岁婴幼儿百分比
	 *
	 * @param gender
	 *            性别
	 * @param year
	 *            2~18岁
	 * @param weight
	 *            体重
	 */
	public static int getBabyPercentFor2_18(int gender, int year, double weight) {
		// Unlike the month method, both switches below have a default case, so a is always
		// reassigned and its initial 0 never reaches the rounding.
		double a = 0.0f;
		// This is the same one-decimal half-up rounding as in getBabyPercentFor0_24. It works on
		// the shortest decimal form, and a NaN or infinite weight throws NumberFormatException.
		BigDecimal b = BigDecimal.valueOf(weight);
		// 四舍五入
		double w = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Here gender 0 selects the first table, and every other value takes the second. In
		// getBabyPercentFor0_24 the test is on gender 1 instead, so gender 0 uses the second table
		// there. Both cases still trace the same gender-0 curve across the month-24/year-2
		// boundary.
		if (gender == 0) {
			switch (year) {
				// Worked for w = 12.0: 0.6400 - 2.9189 + 5.4468 - 2.6595 = 0.5084. That rounds to
				// aw = 0.51; then 0.51 * 100 rounds to 51 and the method returns 50.
				case 2:
					a = 0.00037035339669 * Math.pow(w, 3) - 0.02027031358043 * Math.pow(w, 2) + 0.45390164399033 * w
							- 2.65946178564574;
					break;
				case 3:
					a = 0.00021894905855 * Math.pow(w, 3) - 0.01419052233066 * Math.pow(w, 2) + 0.37527701861367 * w
							- 2.58904540864157;
					break;
				case 4:
					a = 0.00014016485827 * Math.pow(w, 3) - 0.01050730588264 * Math.pow(w, 2) + 0.31948174743014 * w
							- 2.51381011884488;
					break;
				case 5:
					a = 0.00009690843789 * Math.pow(w, 3) - 0.00815048113307 * Math.pow(w, 2) + 0.27619645931948 * w
							- 2.41755174674931;
					break;
				case 6:
					a = 0.00006333395653 * Math.pow(w, 3) - 0.00603803792891 * Math.pow(w, 2) + 0.23046613013227 * w
							- 2.22699179782368;
					break;
				case 7:
					a = 0.00004216727312 * Math.pow(w, 3) - 0.00452064149177 * Math.pow(w, 2) + 0.19265200768292 * w
							- 2.03646154417194;
					break;
				case 8:
					a = 0.00002710532741 * Math.pow(w, 3) - 0.00329629198842 * Math.pow(w, 2) + 0.15825799351515 * w
							- 1.83335307037176;
					break;
				case 9:
					a = 0.00001687146171 * Math.pow(w, 3) - 0.00234999582409 * Math.pow(w, 2) + 0.12823119982914 * w
							- 1.62820320193507;
					break;
				case 10:
					a = 0.00001002269885 * Math.pow(w, 3) - 0.00162279913986 * Math.pow(w, 2) + 0.10212146894358 * w
							- 1.4309869920594;
					break;
				case 11:
					a = 0.00000630271859 * Math.pow(w, 3) - 0.00117595246967 * Math.pow(w, 2) + 0.0849857038575 * w
							- 1.33588216789612;
					break;
				case 12:
					// Some year cubics have a coefficient pattern closer to others than to
					// neighbouring years. Results are not guaranteed to rise smoothly with age for
					// a fixed weight, since each year is an independent fit.
					a = 0.00000536718633 * Math.pow(w, 3) - 0.00106179564494 * Math.pow(w, 2) + 0.082114311777 * w
							- 1.45025267424332;
					break;
				case 13:
					a = 0.0000050981071 * Math.pow(w, 3) - 0.00105738363543 * Math.pow(w, 2) + 0.0859634252374 * w
							- 1.69031732815271;
					break;
				case 14:
					a = 0.0000048547869 * Math.pow(w, 3) - 0.00106214974828 * Math.pow(w, 2) + 0.09102802369814 * w
							- 1.95813550656088;
					break;
				case 15:
					a = 0.00000470817959 * Math.pow(w, 3) - 0.00107368964512 * Math.pow(w, 2) + 0.09567781055853 * w
							- 2.18672232873723;
					break;
				case 16:
					a = 0.0000045020857 * Math.pow(w, 3) - 0.001061571611 * Math.pow(w, 2) + 0.09745822814551 * w
							- 2.30435296663736;
					break;
				case 17:
					a = 0.00000428314299 * Math.pow(w, 3) - 0.00103525299074 * Math.pow(w, 2) + 0.09709627795912 * w
							- 2.33479881876865;
					break;
				case 18:
					a = 0.00000427562324 * Math.pow(w, 3) - 0.00103826882628 * Math.pow(w, 2) + 0.09779376216736 * w
							- 2.36684477206479;
					break;
				// Years outside 2..18, such as 1, 19 or a negative year, reuse the year-2 cubic of
				// this table. They therefore return a score rather than -1.
				default:
					a = 0.00037035339669 * Math.pow(w, 3) - 0.02027031358043 * Math.pow(w, 2) + 0.45390164399033 * w
							- 2.65946178564574;
					break;
			}
		} else {
			// This table serves every gender except 0. Its year-2 constants differ from the
			// gender-1 month-24 constants in the month method.
			switch (year) {
				case 2:
					a = 0.00027593608226 * Math.pow(w, 3) - 0.01590654657585 * Math.pow(w, 2) + 0.38966999996382 * w
							- 2.43123659128342;
					break;
				case 3:
					a = 0.00018613619507 * Math.pow(w, 3) - 0.01250230081138 * Math.pow(w, 2) + 0.34937369822348 * w
							- 2.52252363497684;
					break;
				case 4:
					a = 0.00013374105119 * Math.pow(w, 3) - 0.01015629058974 * Math.pow(w, 2) + 0.31556083382374 * w
							- 2.55703973461013;
					break;
				case 5:
					a = 0.00008887246743 * Math.pow(w, 3) - 0.00774895912903 * Math.pow(w, 2) + 0.27149449223115 * w
							- 2.47142803094279;
					break;
				case 6:
					a = 0.00005830350208 * Math.pow(w, 3) - 0.00578158726465 * Math.pow(w, 2) + 0.22703043122188 * w
							- 2.27608525379003;
					break;
				case 7:
					a = 0.0000346920936 * Math.pow(w, 3) - 0.00398934112001 * Math.pow(w, 2) + 0.17896688034234 * w
							- 1.98241640967745;
					break;
				case 8:
					a = 0.00001900504653 * Math.pow(w, 3) - 0.00258256000001 * Math.pow(w, 2)
							+ 0.13553714293297 * w - 1.66653321715297;
					break;
				case 9:
					a = 0.00001137850046 * Math.pow(w, 3) - 0.00177772634079 * Math.pow(w, 2) + 0.107112350188 * w
							- 1.43866036146335;
					break;
				case 10:
					a = 0.00000723309371 * Math.pow(w, 3) - 0.00127369282096 * Math.pow(w, 2) + 0.08728954436281 * w
							- 1.2768115799541;
					break;
				case 11:
					a = 0.00000458942346 * Math.pow(w, 3) - 0.00090700317054 * Math.pow(w, 2) + 0.07133024407283 * w
							- 1.14899050110553;
					break;
				case 12:
					a = 0.00000285436657 * Math.pow(w, 3) - 0.00063450226347 * Math.pow(w, 2) + 0.05795386847579 * w
							- 1.03865317045042;
					break;
				case 13:
					a = 0.00000187182717 * Math.pow(w, 3) - 0.00046996429008 * Math.pow(w, 2) + 0.04947427906999 * w
							- 1.00286172996927;
					break;
				case 14:
					a = 0.00000159446958 * Math.pow(w, 3) - 0.00043652908176 * Math.pow(w, 2) + 0.04943766736763 * w
							- 1.1399210519758;
					break;
				case 15:
					a = 0.00000166262135 * Math.pow(w, 3) - 0.00047565043116 * Math.pow(w, 2) + 0.05485710657989 * w
							- 1.39338156693635;
					break;
				case 16:
					a = 0.00000181932954 * Math.pow(w, 3) - 0.00052988612682 * Math.pow(w, 2) + 0.06112704645551 * w
							- 1.64451046260991;
					break;
				case 17:
					a = 0.00000194723195 * Math.pow(w, 3) - 0.00057139906468 * Math.pow(w, 2) + 0.06580650441775 * w
							- 1.82700994994855;
					break;
				case 18:
					a = 0.00000200294738 * Math.pow(w, 3) - 0.00059180076732 * Math.pow(w, 2) + 0.06833082194628 * w
							- 1.93109127987716;
					break;
				// Years outside 2..18 fall here and use the same cubic as the gender-0 default
				// above. Out-of-range years therefore give a result that does not depend on
				// gender.
				default:
					a = 0.00037035339669 * Math.pow(w, 3) - 0.02027031358043 * Math.pow(w, 2) + 0.45390164399033 * w
							- 2.65946178564574;
					break;
			}
		}

		// The new BigDecimal(double) constructor keeps the exact binary value, unlike the
		// BigDecimal.valueOf call used for the weight. A value printed as 1.005 is stored slightly
		// below it, so half-up at two decimals gives 1.00, not 1.01. Using valueOf here would
		// change such borderline results by one.
		BigDecimal ab = new BigDecimal(a);
		// 四舍五入
		double aw = ab.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Math.round of the scaled value absorbs tiny binary errors such as 0.51 * 100 being
		// 51.00000000000001. The long is cast to int after one is subtracted, and no bound is
		// applied. Very large or negative weights can therefore yield scores far below 0 or above
		// 100, since the cubic grows with |w|^3.
		return (int) (Math.round(aw * 100) - 1);
	}
}
