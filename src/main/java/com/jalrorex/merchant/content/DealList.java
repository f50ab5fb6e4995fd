/*
 * Plain data holder for a deal, with id, title, fee rate and readable deadline all kept as
 * strings.
 */
package com.jalrorex.merchant.content;

public class DealList {
    public String id;
    public String title;
    public String fee_rate;
    public String deadline_readable;

}
