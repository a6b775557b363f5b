/*
 * Converts integer fen amounts to two-decimal yuan strings, for example 12345 becomes "123.45",
 * optionally with a ￥ prefix.
 */
package cn.talvator.cmall.shcmallseller.common.utils;

import java.text.DecimalFormat;

public class UnitFormatUtils {

    public static String fen2yuan(int fen){
        double priceD = fen;
        String price;
        // Zero returns "0.00" directly; any other value is divided by 100 first, so 5 becomes
        // "0.05".
        if(priceD == 0){
            price = "0.00";
        }else {
           priceD = priceD/100;
           DecimalFormat df =  new DecimalFormat("0.00");
           price = df.format(priceD);

        }
        return price;
    }

    public static String fen2yuanPre(int fen){
        return "￥"+fen2yuan(fen);
    }
}
