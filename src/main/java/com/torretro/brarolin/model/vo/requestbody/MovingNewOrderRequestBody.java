/*
 * Assembles a new moving order: a Builder gathers caller and booking details, one start Place and
 * a list of end Places, and create() copies them into a fresh body. Place has its own Bulider with
 * the same create-then-apply shape for phone, consignee, address and gps. Neither the body nor
 * Place has setters, so the builders are the only way to fill them.
 */
package com.torretro.brarolin.model.vo.requestbody;

import java.util.List;

public class MovingNewOrderRequestBody {

    private String callbackPhone;
    private String customerPhone;
    private String customerName;
    private int orderSource;
    private String callDate;
    private String bookDate;
    private String startGps;
    private String bakstr1;
    private List<Place> endPlace;
    private Place startPlace;


    /**
     * Values set on the builder stay there, so create() can be called more than once; fields that
     * are never set stay null, and orderSource stays 0.
     */
    public static class Builder {

        private String callbackPhone;
        private String customerPhone;
        private String customerName;
        private int orderSource;
        private String callDate;
        private String bookDate;
        private String startGps;
        private String bakstr1;
        private List<Place> endPlace;
        private Place startPlace;

        public Builder setCustomerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public Builder setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
            return this;
        }

        public Builder setStartGps(String startGps) {
            this.startGps = startGps;
            return this;
        }

        public Builder setBookDate(String bookDate) {
            this.bookDate = bookDate;
            return this;
        }

        public Builder setCallDate(String callDate) {
            this.callDate = callDate;
            return this;
        }

        public Builder setCallbackPhone(String callbackPhone) {
            this.callbackPhone = callbackPhone;
            return this;
        }

        public Builder setBakstr1(String bakstr1) {
            this.bakstr1 = bakstr1;
            return this;
        }

        public Builder setOrderSource(int orderSource) {
            this.orderSource = orderSource;
            return this;

        }

        public Builder setStartPlace(Place startPlace) {
            this.startPlace = startPlace;
            return this;
        }

        /**
         * The list itself is stored, not copied, so later changes to it show up in every body
         * created from this builder.
         */
        public Builder setEndPlace(List<Place> endPlace) {
            this.endPlace = endPlace;
            return this;
        }

        /**
         * Copies all ten fields onto data, overwriting whatever it held; it is package-private and
         * is called by create().
         */
        void apply(MovingNewOrderRequestBody data) {

            data.bakstr1 = bakstr1;
            data.bookDate = bookDate;
            data.callbackPhone = callbackPhone;
            data.callDate = callDate;
            data.customerName = customerName;
            data.orderSource = orderSource;
            data.startGps = startGps;
            data.endPlace = endPlace;
            data.startPlace = startPlace;
            data.customerPhone = customerPhone;
        }

        /**
         * Builds through a new body plus apply() rather than a constructor, so the body keeps only
         * its default constructor.
         */
        public MovingNewOrderRequestBody create() {

            MovingNewOrderRequestBody data = new MovingNewOrderRequestBody();
            apply(data);
            return data;
        }

    }

    /**
     * One stop of the move; the start place and each end place share this shape.
     */
    public static class Place {
        private String phone;
        private String consignee;
        private String address;
        private String gps;


        public static class Bulider {
            private String phone;
            private String consignee;
            private String address;
            private String gps;


            public Bulider setAddress(String address) {
                this.address = address;
                return this;
            }

            public Bulider setConsignee(String consignee) {
                this.consignee = consignee;
                return this;
            }

            public Bulider setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            /**
             * The parameter is named address, but its value is stored as gps.
             */
            public Bulider setGps(String address) {
                this.gps = address;
                return this;
            }

            /**
             * Copies all four fields onto data, and because create() passes a new Place, each
             * result starts from a blank one.
             */
            void apply(Place data) {

                data.address = this.address;
                data.consignee = this.consignee;
                data.gps = this.gps;
                data.phone = this.phone;

            }

            public Place create() {

                Place data = new Place();
                apply(data);
                return data;
            }

        }


    }


}
