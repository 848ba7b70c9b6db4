/*
 * Holds one store product's details and sorts products by licence length, from monthly up to full.
 */
package com.ralnovia.gosnadzorb_d.purchases;

public class DetailsPurchasesStruct implements Comparable<DetailsPurchasesStruct>{

    public String title;
    public String sku;
    public String price;
    public String price_code;
    public String type;
    public String description;

    @Override
    public int compareTo(DetailsPurchasesStruct object) {
        return getValue(this.sku) - getValue(object.sku);
    }

    /**
     * Ranks the five known IDs 1 to 5 and any other as 0, so unknown items sort first; monthly
     * against yearly gives 1 - 4 = -3.
     */
    private int getValue(String sku) {
        switch (sku) {
            case "gosnadzorbd_monthly_licence" : return 1;
            case "gosnadzorbd_three_monthly_licence" : return 2;
            case "gosnadzorbd_six_monthly_licence" : return 3;
            case "gosnadzorbd_year_licence" : return 4;
            case "gosnadzorbd_full_licence" : return 5;
        }
        return 0;
    }
}
