/*
 * Holds a payment-data response as plain mutable state: an integer code and a message at the top,
 * three loosely typed values, and one nested DataBean that carries the order's amounts, balances,
 * display strings, flags and two lists. Static nested classes split the data further into a coupon
 * breakdown, extra-item entries and payment-channel entries, each reached only through DataBean's
 * getters. No class here computes or validates anything. Every getter returns exactly what its
 * setter last stored, and unset fields keep Java defaults: 0 for numbers and null for objects and
 * lists. Accessors follow the JavaBean get/set pattern, so each property name is the field name
 * with its exact spelling.
 */
package com.valnonor.sdk.domain;

import java.util.List;

public class PayDataResult {

    /**
     * Primitive, so a response that never sets it reads as 0 rather than null, and callers cannot
     * tell a missing code from an explicit 0.
     */
    private int code;
    /**
     * Null until setData is called, so code such as getData().getOrderId() must check for null
     * first.
     */
    private DataBean data;
    /**
     * Declared as Object, so any value type can be stored here and readers must check the runtime
     * type before casting. This field is separate from DataBean's double discount, which holds its
     * own value.
     */
    private Object discount;
    /**
     * Also typed as Object, with the same need for a type check before use. Nothing in these
     * classes links it to DataBean's isShowDjq flag.
     */
    private Object djq;
    private String msg;
    /**
     * Typed as Object like discount and djq; the class only stores and returns it.
     */
    private Object ttb;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public Object getDiscount() {
        return discount;
    }

    public Object getDjq() {
        return djq;
    }

    public String getMsg() {
        return msg;
    }

    public Object getTtb() {
        return ttb;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDiscount(Object discount) {
        this.discount = discount;
    }

    public void setDjq(Object djq) {
        this.djq = djq;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTtb(Object ttb) {
        this.ttb = ttb;
    }

    /**
     * Static nested, so instances can be created without a PayDataResult and attached later
     * through setData.
     */
    public static class DataBean {

        /**
         * Amounts are doubles, so values such as 0.1 are held in binary floating point, and sums
         * of them may not be exact to the cent.
         */
        private double balance;
        private String balanceDesc;
        private double couponBalance;
        private CouponTypeBean couponType;
        private double discount;
        private String goodsName;
        /**
         * The explicit 0 is the value Java assigns anyway, so isShowMonthCard and isShowSaveCard,
         * which have no initializer, also start at 0.
         */
        private int isShowDjq=0;
        private int isShowFlb=0;
        private int isShowMonthCard;
        private int isShowSaveCard;
        /**
         * minusPercent and showMinusPercent are stored independently, and setting one never
         * updates the other. The same holds for discount, showDiscount and orderDiscount.
         */
        private int minusPercent;
        private double money;
        private String nickname;
        private String opencpdiscount;
        private double orderDiscount;
        private String orderId;
        private double orderRealMoney;
        private double realMoney;
        private String showDiscount;
        /**
         * The getter and setter use this exact spelling, so the property name is showDisscountDesc
         * and any rename must change field and accessors together.
         */
        private String showDisscountDesc;
        private String showMinusPercent;
        private String type;
        private double welfareBalance;
        /**
         * The only float amount in the class, so a double assigned to it keeps only about seven
         * significant digits; for example, 12.345678901 is stored as roughly 12.345679.
         */
        private float yhqMoney;
        private String yhqName;
        /**
         * Both lists are null until set. The setters store the caller's list reference and the
         * getters return that same reference, so later changes to that list are seen through this
         * object.
         */
        private List<ExtendBean> extend;
        private List<PaymentBean> payment;

        public double getBalance() {
            return balance;
        }

        public String getBalanceDesc() {
            return balanceDesc;
        }

        public double getCouponBalance() {
            return couponBalance;
        }

        public CouponTypeBean getCouponType() {
            return couponType;
        }

        public double getDiscount() {
            return discount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getIsShowDjq() {
            return isShowDjq;
        }

        public int getIsShowFlb() {
            return isShowFlb;
        }

        public int getIsShowMonthCard() {
            return isShowMonthCard;
        }

        public int getIsShowSaveCard() {
            return isShowSaveCard;
        }

        public int getMinusPercent() {
            return minusPercent;
        }

        public double getMoney() {
            return money;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpencpdiscount() {
            return opencpdiscount;
        }

        public double getOrderDiscount() {
            return orderDiscount;
        }

        public String getOrderId() {
            return orderId;
        }

        public double getOrderRealMoney() {
            return orderRealMoney;
        }

        public double getRealMoney() {
            return realMoney;
        }

        public String getShowDiscount() {
            return showDiscount;
        }

        public String getShowDisscountDesc() {
            return showDisscountDesc;
        }

        public String getShowMinusPercent() {
            return showMinusPercent;
        }

        public String getType() {
            return type;
        }

        public double getWelfareBalance() {
            return welfareBalance;
        }

        public float getYhqMoney() {
            return yhqMoney;
        }

        public String getYhqName() {
            return yhqName;
        }

        public List<ExtendBean> getExtend() {
            return extend;
        }

        public List<PaymentBean> getPayment() {
            return payment;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setBalanceDesc(String balanceDesc) {
            this.balanceDesc = balanceDesc;
        }

        public void setCouponBalance(double couponBalance) {
            this.couponBalance = couponBalance;
        }

        public void setCouponType(CouponTypeBean couponType) {
            this.couponType = couponType;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setIsShowDjq(int isShowDjq) {
            this.isShowDjq = isShowDjq;
        }

        public void setIsShowFlb(int isShowFlb) {
            this.isShowFlb = isShowFlb;
        }

        public void setIsShowMonthCard(int isShowMonthCard) {
            this.isShowMonthCard = isShowMonthCard;
        }

        public void setIsShowSaveCard(int isShowSaveCard) {
            this.isShowSaveCard = isShowSaveCard;
        }

        public void setMinusPercent(int minusPercent) {
            this.minusPercent = minusPercent;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOpencpdiscount(String opencpdiscount) {
            this.opencpdiscount = opencpdiscount;
        }

        public void setOrderDiscount(double orderDiscount) {
            this.orderDiscount = orderDiscount;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderRealMoney(double orderRealMoney) {
            this.orderRealMoney = orderRealMoney;
        }

        public void setRealMoney(double realMoney) {
            this.realMoney = realMoney;
        }

        public void setShowDiscount(String showDiscount) {
            this.showDiscount = showDiscount;
        }

        public void setShowDisscountDesc(String showDisscountDesc) {
            this.showDisscountDesc = showDisscountDesc;
        }

        public void setShowMinusPercent(String showMinusPercent) {
            this.showMinusPercent = showMinusPercent;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWelfareBalance(double welfareBalance) {
            this.welfareBalance = welfareBalance;
        }

        public void setYhqMoney(float yhqMoney) {
            this.yhqMoney = yhqMoney;
        }

        public void setYhqName(String yhqName) {
            this.yhqName = yhqName;
        }

        public void setExtend(List<ExtendBean> extend) {
            this.extend = extend;
        }

        public void setPayment(List<PaymentBean> payment) {
            this.payment = payment;
        }

        /**
         * Holds three independent amounts, and nothing here requires realMoney and discountMoney
         * to add up to any other field.
         */
        public static class CouponTypeBean {

            private double discount;
            private double discountMoney;
            private double realMoney;

            public double getDiscount() {
                return discount;
            }

            public double getDiscountMoney() {
                return discountMoney;
            }

            public double getRealMoney() {
                return realMoney;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public void setDiscountMoney(double discountMoney) {
                this.discountMoney = discountMoney;
            }

            public void setRealMoney(double realMoney) {
                this.realMoney = realMoney;
            }
        }

        /**
         * id is a primitive int, so an entry without one reads as id 0. price and stand are
         * separate doubles, and no relation between them is kept.
         */
        public static class ExtendBean {

            private String desc;
            private int id;
            private double price;
            private double stand;
            private String subTitle;
            private String title;

            public String getDesc() {
                return desc;
            }

            public int getId() {
                return id;
            }

            public double getPrice() {
                return price;
            }

            public double getStand() {
                return stand;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setStand(double stand) {
                this.stand = stand;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * All four values are strings that start as null, and nothing restricts channel or payType
         * to a known set.
         */
        public static class PaymentBean {

            private String channel;
            private String icon;
            private String name;
            private String payType;

            public String getChannel() {
                return channel;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getPayType() {
                return payType;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }
        }
    }
}
