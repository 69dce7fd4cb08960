package com.selvoria.header;

public final class R {
    public static final class anim {
        public static final int changelog=0x7f040000;
        public static final int cycle_7=0x7f040001;
        public static final int in_animation1=0x7f040003;
        public static final int out_animation1=0x7f040005;
        public static final int shake=0x7f040006;
    }
    public static final class color {
        public static final int background=0x7f050000;
        public static final int backgroundinstructions=0x7f050001;
        public static final int backgroundname=0x7f050002;
        public static final int link=0x7f050009;
        public static final int textauthor=0x7f050006;
        public static final int textdemo=0x7f050008;
        public static final int textinstructions=0x7f050004;
        public static final int textlicense=0x7f050007;
        public static final int textname=0x7f050005;
        public static final int textpreview=0x7f050003;
    }
    public static final class drawable {
        public static final int ad=0x7f020000;
        public static final int background_edittext=0x7f020002;
        public static final int background_stripe=0x7f020003;
        public static final int background_stripe50=0x7f020004;
        public static final int border_head=0x7f020005;
        public static final int border_toast=0x7f020006;
        public static final int ic_action_action_about=0x7f020007;
        public static final int ic_action_action_settings=0x7f020008;
        public static final int ic_action_content_remove=0x7f020009;
        public static final int ic_beewhale=0x7f02000b;
        public static final int ic_credits=0x7f02000c;
        public static final int ic_selvoria=0x7f02000d;
        public static final int ic_launcher=0x7f02000f;
        public static final int ic_menu_confirm=0x7f020011;
        public static final int ic_menu_credits=0x7f020013;
        public static final int ic_menu_info=0x7f020014;
        public static final int ic_menu_mail=0x7f020015;
        public static final int ic_menu_more=0x7f020016;
        public static final int ic_menu_rate=0x7f020017;
        public static final int ic_menu_web=0x7f02001a;
        public static final int scrollbar_vertical_thumb=0x7f02001b;
        public static final int scrollbar_vertical_track=0x7f02001c;
        public static final int stripe=0x7f02001d;
        public static final int stripe50=0x7f02001e;
        public static final int textfield_default=0x7f02001f;
    }
    public static final class id {
        public static final int ImageButtonInfo=0x7f08001a;
        public static final int button1=0x7f080015;
        public static final int credits_beewhale=0x7f08000b;
        public static final int credits_credits=0x7f08000c;
        public static final int credits_extra=0x7f080009;
        public static final int credits_ic_beewhale=0x7f08000a;
        public static final int credits_linearlayout=0x7f080008;
        public static final int creditsImageButtonMail=0x7f08000e;
        public static final int creditsImageButtonMore=0x7f080012;
        public static final int creditsImageButtonRate=0x7f080010;
        public static final int creditsImageButtonWeb=0x7f08000d;
        public static final int creditsTextViewMail=0x7f08000f;
        public static final int creditsTextViewMore=0x7f080013;
        public static final int creditsTextViewRate=0x7f080011;
        public static final int help_head=0x7f080016;
        public static final int imageButton1=0x7f080006;
        public static final int imageButton2=0x7f080007;
        public static final int imageViewHIcon=0x7f080017;
        public static final int imageViewToast=0x7f08002a;
        public static final int linearLayoutToast=0x7f080029;
        public static final int progressBar1=0x7f08001b;
        public static final int textViewError=0x7f080014;
        public static final int textViewHName=0x7f080018;
        public static final int textViewToast=0x7f08002b;
        public static final int textview01=0x7f080003;
        public static final int textview1=0x7f080004;
        public static final int textview2=0x7f080005;
        public static final int viewFlipperProgress=0x7f080019;
    }
    public static final class layout {
        public static final int changelog=0x7f030001;
        public static final int dialog_credits=0x7f030002;
        public static final int dialog_error=0x7f030003;
        public static final int head=0x7f030004;
        public static final int toast=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int DefaultTheme=0x7f070000;
    }
}
