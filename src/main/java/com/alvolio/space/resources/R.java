package com.alvolio.space.resources;

public final class R {
    private R() {
        //no instance
    }

    public static final class xml {
        private xml() {
            //no instance
        }

        public static final int network_security_config = 0x7f0f0002;
    }

    public static final class string {
        private string() {
            //no instance
        }

        public static final int app_name = 0x7f0c001c;

    }
}
