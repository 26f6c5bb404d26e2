package com.bravanex.checkout;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131099688;

    public static int blackScale1 = 2131099689;

    public static int blackScale2 = 2131099690;

    public static int blackScale3 = 2131099691;

    public static int blueScale1 = 2131099692;

    public static int blueScale2 = 2131099693;

    public static int colorStcPayIcon = 2131099753;

    public static int colorVisaIcon = 2131099754;

    public static int grayScale1 = 2131099817;

    public static int grayScale10 = 2131099818;

    public static int grayScale11 = 2131099819;

    public static int grayScale12 = 2131099820;

    public static int grayScale13 = 2131099821;

    public static int grayScale14 = 2131099822;

    public static int grayScale15 = 2131099823;

    public static int grayScale16 = 2131099824;

    public static int grayScale17 = 2131099825;

    public static int grayScale18 = 2131099826;

    public static int grayScale19 = 2131099827;

    public static int grayScale2 = 2131099828;

    public static int grayScale20 = 2131099829;

    public static int grayScale21 = 2131099830;

    public static int grayScale22 = 2131099831;

    public static int grayScale23 = 2131099832;

    public static int grayScale24 = 2131099833;

    public static int grayScale25 = 2131099834;

    public static int grayScale3 = 2131099835;

    public static int grayScale4 = 2131099836;

    public static int grayScale5 = 2131099837;

    public static int grayScale6 = 2131099838;

    public static int grayScale7 = 2131099839;

    public static int grayScale8 = 2131099840;

    public static int grayScale9 = 2131099841;

    public static int purpleScale1 = 2131100529;

    public static int purpleScale2 = 2131100530;

    public static int redScale1 = 2131100532;

    public static int redScale2 = 2131100533;

    public static int redScale3 = 2131100534;

    public static int white = 2131100854;

    public static int whiteScale1 = 2131100855;
  }

  public static final class dimen {
    private dimen() {}

    public static int default_padding_large = 2131165315;

    public static int default_padding_medium = 2131165316;

    public static int default_padding_small = 2131165317;

    public static int default_sdk_container_padding = 2131165318;

    public static int icon_payment_method_size = 2131165382;

    public static int item_payment_method_compact_height = 2131165383;

    public static int item_payment_method_full_height = 2131165384;

    public static int view_button_size = 2131166135;

    public static int view_button_size_small = 2131166136;

    public static int view_otp_edit_text_size = 2131166137;

    public static int view_payment_selection_horizontal_padding = 2131166138;

    public static int view_payment_selection_padding_large = 2131166139;

    public static int view_selected_payment_height = 2131166140;
  }

  public static final class drawable {
    private drawable() {}

    public static int background_shimmer_item = 2131230884;

    public static int ic_amex = 2131230970;

    public static int ic_back = 2131230974;

    public static int ic_benefitpay = 2131230976;

    public static int ic_delete = 2131230991;

    public static int ic_dinner = 2131230992;

    public static int ic_failure = 2131230993;

    public static int ic_google = 2131230996;

    public static int ic_google_pay = 2131230997;

    public static int ic_jcb = 2131230998;

    public static int ic_knet = 2131231000;

    public static int ic_maestro = 2131231006;

    public static int ic_mastercard = 2131231007;

    public static int ic_ottu = 2131231013;

    public static int ic_payment_method = 2131231015;

    public static int ic_rupay = 2131231017;

    public static int ic_save_payment_method = 2131231041;

    public static int ic_stc_pay = 2131231044;

    public static int ic_stc_pay_large = 2131231045;

    public static int ic_success = 2131231046;

    public static int ic_unionpay = 2131231048;

    public static int ic_visa = 2131231050;
  }

  public static final class font {
    private font() {}

    public static int inter_regular = 2131296256;

    public static int montserrat_regular = 2131296257;

    public static int montserrat_semibold = 2131296258;

    public static int poppins_regular = 2131296259;

    public static int poppins_semibold = 2131296260;

    public static int roboto_bold = 2131296261;

    public static int roboto_regular = 2131296262;

    public static int sf_pro_bold = 2131296263;

    public static int sf_pro_regular = 2131296264;
  }

  public static final class id {
    private id() {}

    public static int action_to_enterOtpFragment = 2131361877;

    public static int addNumberFragment = 2131361881;

    public static int btnBack = 2131361959;

    public static int btnOtpActions = 2131361960;

    public static int btnPayment = 2131361961;

    public static int btnResendOtp = 2131361962;

    public static int btnSelectedPayment = 2131361963;

    public static int container = 2131362036;

    public static int containerPaymentDetails = 2131362037;

    public static int contentContainer = 2131362039;

    public static int divider = 2131362084;

    public static int enterOtpFragment = 2131362123;

    public static int etAddNumber = 2131362126;

    public static int etCvvCode = 2131362127;

    public static int etOtpCode = 2131362128;

    public static int fragmentContainerView = 2131362166;

    public static int groupAllPaymentDetails = 2131362184;

    public static int groupAmountAndFee = 2131362185;

    public static int groupNoButton = 2131362186;

    public static int groupNoDetails = 2131362187;

    public static int guidelineVerticalCenter = 2131362192;

    public static int item1 = 2131362243;

    public static int item2 = 2131362244;

    public static int item3 = 2131362245;

    public static int item4 = 2131362246;

    public static int item5 = 2131362247;

    public static int item6 = 2131362248;

    public static int item7 = 2131362249;

    public static int ivIcon = 2131362251;

    public static int ivIconResult = 2131362252;

    public static int ivPaymentMethod = 2131362253;

    public static int ivSaveMethod = 2131362254;

    public static int layoutSelectedPayment = 2131362261;

    public static int loader = 2131362281;

    public static int navigation_otp = 2131362374;

    public static int paymentMethod = 2131362431;

    public static int progressIndicator = 2131362470;

    public static int progressLayout = 2131362471;

    public static int rvPaymentMethods = 2131362525;

    public static int shimmerContainer = 2131362564;

    public static int shimmerContent = 2131362565;

    public static int switchSaveMethod = 2131363175;

    public static int tilAddNumber = 2131363215;

    public static int tilCvvCode = 2131363216;

    public static int tilOtpCode = 2131363217;

    public static int tvAddNumberDescription = 2131363253;

    public static int tvChangeLabel = 2131363254;

    public static int tvDialogMessage = 2131363255;

    public static int tvDialogTitle = 2131363256;

    public static int tvEnterOtpNumberText = 2131363257;

    public static int tvEnterOtpText = 2131363258;

    public static int tvMessage = 2131363259;

    public static int tvNotGetOtpText = 2131363260;

    public static int tvOtpCodeFailure = 2131363261;

    public static int tvPaymentAmountCurrencyValue = 2131363262;

    public static int tvPaymentAmountTitle = 2131363263;

    public static int tvPaymentAmountValue = 2131363264;

    public static int tvPaymentDescription = 2131363265;

    public static int tvPaymentDetailsTitle = 2131363266;

    public static int tvPaymentFeeDescription = 2131363267;

    public static int tvPaymentFeeValue = 2131363268;

    public static int tvPaymentFeesCurrencyValue = 2131363269;

    public static int tvPaymentFeesTitle = 2131363270;

    public static int tvPaymentFeesValue = 2131363271;

    public static int tvPaymentMethodTitle = 2131363272;

    public static int tvPaymentText = 2131363273;

    public static int tvPaymentTitle = 2131363274;

    public static int tvPaymentTotalCurrencyValue = 2131363275;

    public static int tvPaymentTotalTitle = 2131363276;

    public static int tvPaymentTotalValue = 2131363277;

    public static int tvSaveMethodDescription = 2131363278;

    public static int tvSaveMethodTitle = 2131363279;

    public static int tvSelectedPayment = 2131363280;

    public static int tvSelectedPaymentDescription = 2131363281;

    public static int tvText = 2131363282;

    public static int tvTitle = 2131363283;

    public static int viewDragHandle = 2131363295;

    public static int viewSavePaymentMethod = 2131363296;

    public static int viewSelectedPayment = 2131363297;

    public static int viewUnselectedPayment = 2131363298;

    public static int webView = 2131363310;
  }

  public static final class integer {
    private integer() {}

    public static int max_length_cvv_code = 2131427392;

    public static int max_length_otp_code = 2131427393;

    public static int max_length_phone_number = 2131427394;

    public static int min_length_cvv_code = 2131427395;

    public static int min_length_otp_code = 2131427396;

    public static int min_length_phone_number = 2131427397;
  }

  public static final class layout {
    private layout() {}

    public static int activity_checkout_web = 2131558428;

    public static int dialog_content_progress = 2131558457;

    public static int dialog_otp_container = 2131558458;

    public static int dialog_payment_methods = 2131558459;

    public static int fragment_add_number_otp = 2131558462;

    public static int fragment_checkout = 2131558463;

    public static int fragment_enter_otp = 2131558464;

    public static int item_payment_card = 2131558472;

    public static int item_payment_method = 2131558473;

    public static int item_payment_service = 2131558474;

    public static int layout_payment_method = 2131558476;

    public static int layout_payment_method_details = 2131558477;

    public static int layout_payment_selection = 2131558478;

    public static int layout_shimmer_payment_method = 2131558479;

    public static int layout_styled_button = 2131558480;

    public static int view_branded_selected_payment = 2131558717;

    public static int view_payment_button = 2131558718;

    public static int view_save_payment_method = 2131558719;

    public static int view_unselected_payment = 2131558720;
  }

  public static final class navigation {
    private navigation() {}

    public static int navigation_otp = 2131820544;
  }

  public static final class string {
    private string() {}

    public static int Amount = 2132017152;

    public static int Gatway = 2132017153;

    public static int No = 2132017154;

    public static int Status = 2132017155;

    public static int apple_pay = 2132017196;

    public static int args_phone_number = 2132017197;

    public static int cancel = 2132017227;

    public static int cant_send_otp = 2132017228;

    public static int card_name_error = 2132017229;

    public static int card_number = 2132017230;

    public static int card_number_not_correct = 2132017231;

    public static int click_save_card = 2132017380;

    public static int close = 2132017381;

    public static int confirm = 2132017401;

    public static int confirm_delete = 2132017402;

    public static int confirm_phone_number = 2132017404;

    public static int couldnt_verify_otp = 2132017407;

    public static int cvv = 2132017408;

    public static int date_hint = 2132017410;

    public static int debit_creditcard = 2132017411;

    public static int delete = 2132017413;

    public static int dialog_action_cancel_delete = 2132017415;

    public static int dialog_action_close = 2132017416;

    public static int dialog_action_confirm_delete = 2132017417;

    public static int dialog_action_try_again = 2132017418;

    public static int dialog_message_payment_failed = 2132017419;

    public static int dialog_message_payment_success = 2132017420;

    public static int dialog_message_processing_payment = 2132017421;

    public static int dialog_title_delete_payment = 2132017422;

    public static int dialog_title_payment_failed = 2132017423;

    public static int dialog_title_payment_success = 2132017424;

    public static int dialog_title_processing_payment = 2132017425;

    public static int enter_carddetail = 2132017431;

    public static int enter_mono = 2132017432;

    public static int enter_otp = 2132017433;

    public static int enter_valid_cvv = 2132017434;

    public static int expire_data_notbe_past = 2132017439;

    public static int expire_on = 2132017440;

    public static int fee = 2132017447;

    public static int first_fragment_label = 2132017455;

    public static int hello_first_fragment = 2132017467;

    public static int hello_second_fragment = 2132017468;

    public static int hint_cvv_code = 2132017470;

    public static int hint_otp_code = 2132017471;

    public static int hint_phone_number = 2132017472;

    public static int incorrect_otp = 2132017482;

    public static int is_paid = 2132017486;

    public static int list_card_saved = 2132017499;

    public static int list_gatway = 2132017500;

    public static int loading = 2132017701;

    public static int name_card = 2132017881;

    public static int next = 2132017885;

    public static int ok = 2132017886;

    public static int otp = 2132017896;

    public static int pay = 2132017902;

    public static int payment_detail = 2132017904;

    public static int payment_fail = 2132017905;

    public static int payment_method = 2132017906;

    public static int paynow = 2132017907;

    public static int phone_number_notcorrect = 2132017912;

    public static int placeholder_phone_number = 2132017913;

    public static int previous = 2132017915;

    public static int reference_number = 2132017921;

    public static int save_card_info = 2132017925;

    public static int save_stc_acc = 2132017926;

    public static int saved_card = 2132017927;

    public static int second_fragment_label = 2132017934;

    public static int sub_total = 2132017961;

    public static int text_add_number_description = 2132017967;

    public static int text_card_number_and_expires_date = 2132017968;

    public static int text_change = 2132017969;

    public static int text_credit_card = 2132017970;

    public static int text_enter_otp_description = 2132017971;

    public static int text_error = 2132017972;

    public static int text_no_payment_methods = 2132017973;

    public static int text_no_value = 2132017974;

    public static int text_not_get_otp_code = 2132017975;

    public static int text_otp_code_failure = 2132017976;

    public static int text_pay_with_value = 2132017977;

    public static int text_phone_country_code = 2132017978;

    public static int text_phone_format = 2132017979;

    public static int text_plus_value = 2132017980;

    public static int text_plus_value_with_currency = 2132017981;

    public static int text_processing = 2132017982;

    public static int text_resend = 2132017983;

    public static int text_resend_timeout = 2132017984;

    public static int text_save_stc_number_description = 2132017985;

    public static int text_send_otp = 2132017986;

    public static int thankyou = 2132017987;

    public static int title_activity_web_payment = 2132017997;

    public static int title_add_stc_number = 2132017998;

    public static int title_amount = 2132017999;

    public static int title_applied_fees = 2132018000;

    public static int title_payment_details = 2132018001;

    public static int title_payment_method = 2132018002;

    public static int title_save_stc_number = 2132018003;

    public static int title_selected_payment_method = 2132018004;

    public static int title_total = 2132018005;

    public static int total_bill = 2132018007;

    public static int transaction_fail = 2132018008;

    public static int transaction_successfull = 2132018009;

    public static int will_applied = 2132018021;

    public static int yes = 2132018023;
  }

  public static final class style {
    private style() {}

    public static int ThemeOverlay_Ottu_TextInputLayout_Otp = 2132083732;

    public static int Theme_Ottu_TextInputEditText_Otp = 2132083606;

    public static int Widget_Ottu_CircularProgressIndicator = 2132084126;

    public static int Widget_Ottu_TextInputLayout_Otp = 2132084127;
  }
}
