/*
 * Turns two parent heights and a sex code into a predicted value, then maps that value onto one of
 * HeightFormula's height-argument curves. preditHeight produces the prediction. getHeredity takes
 * the prediction and busonHeight, picks a curve from a range table, and scales that curve's output
 * by the prediction divided by the range's lower bound.
 */
package com.velrotro.lifesense.sdk.util.formula;

public class HeredityFormula {
    /**
     * Only sex==0 subtracts 13; any other code adds 13. Example: 175 and 160 with sex 1 give
     * (175+160+13)/2+2 = 176, and with sex 0 they give 163.
     */
    public static double preditHeight(double fatherHeight, double motherHeight, int sex){
        double predictHeight = 0;
        predictHeight = (fatherHeight + motherHeight + (sex==0?-13:13)) / 2 + 2;

        return predictHeight;
    }

    public static double getHeredity(double busonHeight, double predictHeight, int sex){
        double result = 0;
        double p = 0;
        // Only sex==1 takes this table; every other code uses the second one. Example: for
        // predictHeight 175 the [172.7, 178.7) range applies, p = 175/172.7 ≈ 1.0133, and with
        // busonHeight 1 the result is about 1.0133 × 71.381 ≈ 72.33.
        if(sex==1){//男孩遗传
            // The lowest range and [155.4, 160.5) both divide by 155.4 and call _3sd4M18Height, so
            // they give the same formula.
            if(predictHeight<155.4){
                p = predictHeight/155.4;
                result = p*HeightFormula._3sd4M18Height(busonHeight);
            }else if(predictHeight>=155.4&&predictHeight<160.5){
                p = predictHeight/155.4;
                result = p*HeightFormula._3sd4M18Height(busonHeight);
            }else if(predictHeight>=160.5&&predictHeight<166.6){
                p = predictHeight/160.5;
                result = p*HeightFormula._2sd4M18Height(busonHeight);
            }else if(predictHeight>=166.6&&predictHeight<172.7){
                p = predictHeight/166.6;
                result = p*HeightFormula._1sd4M18Height(busonHeight);
            }else if(predictHeight>=172.7&&predictHeight<178.7){
                p = predictHeight/172.7;
                result = p*HeightFormula.median4M18Height(busonHeight);
            }else if(predictHeight>=178.7&&predictHeight<184.7){
                p = predictHeight/178.7;
                result = p*HeightFormula.p1sd4M18Height(busonHeight);
            }else if(predictHeight>=184.7&&predictHeight<190.6){
                p = predictHeight/184.7;
                result = p*HeightFormula.p2sd4M18Height(busonHeight);
            }else{
                p = predictHeight/190.6;
                result = p*HeightFormula.p3sd4M18Height(busonHeight);
            }
        }else{
            if(predictHeight<144.4){
                p = predictHeight/144.4;
                result = p*HeightFormula._3sd4F18Height(busonHeight);
            }else if(predictHeight>=144.4&&predictHeight<149.8){
                p = predictHeight/144.4;
                result = p*HeightFormula._3sd4F18Height(busonHeight);
            }else if(predictHeight>=149.8&&predictHeight<155.2){
                p = predictHeight/149.8;
                result = p*HeightFormula._2sd4F18Height(busonHeight);
            }else if(predictHeight>=155.2&&predictHeight<160.6){
                p = predictHeight/155.2;
                result = p*HeightFormula._1sd4F18Height(busonHeight);
            }else if(predictHeight>=160.6&&predictHeight<165.9){
                p = predictHeight/160.6;
                result = p*HeightFormula.median4F18Height(busonHeight);
            }else if(predictHeight>=165.9&&predictHeight<171.3){
                p = predictHeight/165.9;
                result = p*HeightFormula.p1sd4F18Height(busonHeight);
            }else if(predictHeight>=171.3&&predictHeight<176.6){
                p = predictHeight/171.3;
                result = p*HeightFormula.p2sd4F18Height(busonHeight);
            }else{
                p = predictHeight/176.6;
                result = p*HeightFormula.p3sd4F18Height(busonHeight);
            }
        }
        return result;
    }
}
