/*
 * Models a reply as ret, text and one balance record with nine String fields behind plain
 * accessors. Every value, amounts included, is kept as text exactly as the reply gives it.
 */
package com.galrenix.forum.entity.wallet;

/** The server's reply to wallet/bill-info: one record of the user's balance. */
public class MyAssetBalanceDetailEntity {
    private int ret;
    private String text;
    private MyAssetBalanceDetailData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MyAssetBalanceDetailData getData() {
        return data;
    }

    public void setData(MyAssetBalanceDetailData data) {
        this.data = data;
    }

    public static class MyAssetBalanceDetailData {
        /**
         * type and type2 are separate strings. This class does not relate one to the other.
         */
        private String type;
        /**
         * Kept as a String. Any arithmetic needs the caller to parse it first and to handle text
         * that does not parse.
         */
        private String amount;
        private String type2;
        /**
         * A date kept as text, in the format the server sends.
         */
        private String date;
        /**
         * out_trade_no and trade_no are two separate order numbers, each held as a string that may
         * be null when the reply leaves it out.
         */
        private String out_trade_no;
        private String pay_type;
        private String trade_no;
        /**
         * The balance is text like amount. For example, "10.00" must be parsed before it can be
         * compared or summed.
         */
        private String account_balance;
        /**
         * Null when the record has no note.
         */
        private String note;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getType2() {
            return type2;
        }

        public void setType2(String type2) {
            this.type2 = type2;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getAccount_balance() {
            return account_balance;
        }

        public void setAccount_balance(String account_balance) {
            this.account_balance = account_balance;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
