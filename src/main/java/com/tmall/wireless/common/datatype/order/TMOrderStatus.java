/*
 * Maps status code strings to a fixed set of order states. fromCode compares its input with known
 * codes case-sensitively and falls back to NONE, so it returns a constant on every path.
 */
package com.tmall.wireless.common.datatype.order;

public enum TMOrderStatus
{
    NoCreatePay("TRADE_NO_CREATE_PAY"),
    WaitBuyerPay("WAIT_BUYER_PAY"),     
    PlsUseZfb("PLS_USE_ZFB"),     
    WaitSellerSend("WAIT_SELLER_SEND_GOODS"),
    WaitBuyerConfirm("WAIT_BUYER_CONFIRM_GOODS"), 
    TradeBuyerSigned("TRADE_BUYER_SIGNED"),
    TradeFinished("TRADE_FINISHED"),
    TradeClosed("TRADE_CLOSED"),
    TradeClosedByTaobao("TRADE_CLOSED_BY_TAOBAO"),      
    AllWaitPay("ALL_WAIT_PAY"),
    AllClosed("ALL_CLOSED"),
    NONE("");
    
    private String code;
    private TMOrderStatus(String code){
        this.code = code;
    } 
    
    /**
     * Null, empty and unrecognised codes all return NONE. For example, "trade_finished" in lower
     * case gives NONE. Two codes map to WaitBuyerPay: "WAIT_BUYER_PAY" and "BUYER_PAYED_DEPOSIT".
     */
    public static TMOrderStatus fromCode(String code){
        if(code != null){
            if(code.equals("TRADE_NO_CREATE_PAY")){
                return NoCreatePay;
            }
            else if(code.equals("WAIT_BUYER_PAY") || code.equals("BUYER_PAYED_DEPOSIT")){
                return WaitBuyerPay;
            }
            else if(code.equals("WAIT_SELLER_SEND_GOODS")){
                return WaitSellerSend;
            }
            else if(code.equals("WAIT_BUYER_CONFIRM_GOODS")){
                return WaitBuyerConfirm;
            }
            else if(code.equals("TRADE_BUYER_SIGNED")){
                return TradeBuyerSigned;
            }
            else if(code.equals("TRADE_FINISHED")){
                return TradeFinished;
            }
            else if(code.equals("TRADE_CLOSED")){
                return TradeClosed;
            }
            else if(code.equals("TRADE_CLOSED_BY_TAOBAO")){
                return TradeClosedByTaobao;
            }
            else if(code.equals("ALL_WAIT_PAY")){
                return AllWaitPay;
            }
            else if(code.equals("ALL_CLOSED")){
                return AllClosed;
            }
            else if(code.equals("PLS_USE_ZFB")){
                return PlsUseZfb;
            }
        }
        return NONE;
    }
}
