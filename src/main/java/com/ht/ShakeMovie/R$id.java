/*
 * Gives fixed int values to a long list of names, one public static final field per name, inside a
 * class with no methods and nothing that changes at run time, so its only use is to be read. Other
 * code writes a name from here instead of the number. Because every field is an int constant set
 * from a literal, the Java compiler copies the value into each class that reads it, and a changed
 * value reaches those classes only when they are recompiled as well. Fields are listed by name,
 * not by value. Names that share a suffix such as _register or _pay_result tend to sit in short
 * runs of nearby values, as the comments below trace.
 */
package com.ht.ShakeMovie;

/**
 * The class is final, and since it declares no constructor Java supplies a public no-argument one.
 * An instance would hold no data, because every member is static, so code reads the fields through
 * the class name.
 */
public final class R$id {
    /**
     * This field comes first because a capital R sorts before every lowercase letter in
     * character-code order, and the list follows name order. Its value 2131230832 is not the
     * smallest here: rightToLeft holds 2131230720. So a field's place in the list tells nothing
     * about its value. Its neighbours by value are bmapView 2131230829, bottomLayout 2131230830
     * and routeStatusVf 2131230831 below it, and walk 2131230833 above it.
     */
    public static final int RouteBtnBar = 2131230832;
    /**
     * about_0 through about_8 hold the nine consecutive values 2131230978 to 2131230986, so
     * about_0 + k equals about_k for k from 0 to 8. Pushing the same sum to k = 9 gives
     * 2131230987, which is btn_about, not a tenth about_ field. Offset arithmetic therefore stops
     * being valid at the end of the run. Just below the run sit rl_bottom_about at 2131230977,
     * sv_credit at 2131230976 and btn_return_about at 2131230975.
     */
    public static final int about_0 = 2131230978;
    public static final int about_1 = 2131230979;
    public static final int about_2 = 2131230980;
    public static final int about_3 = 2131230981;
    public static final int about_4 = 2131230982;
    public static final int about_5 = 2131230983;
    public static final int about_6 = 2131230984;
    public static final int about_7 = 2131230985;
    public static final int about_8 = 2131230986;
    public static final int accountEt = 2131231712;
    /**
     * The value 2131230754 lies in the run 2131230751 to 2131230760. In value order the run holds
     * showTimeBtnBg, dateBtnLayout, titleTv, actionBtn, homeBtn, ticketlistBtn, splitTv,
     * movieCommandBtnLayout, tiaopiaoBtn and routeBtn. These names are scattered through the list,
     * so closeness of value has to be read from the numbers, not from where a line sits.
     */
    public static final int actionBtn = 2131230754;
    public static final int actorTv = 2131230811;
    public static final int actualPriceTv = 2131230943;
    public static final int addrTv = 2131230763;
    /**
     * agreeBtn and agreeTv share a stem but not a value range. 2131231719 minus 2131230946 is 773.
     * agreeBtn sits next to selectBtn (2131230945) and clausesLv (2131230947), while agreeTv sits
     * next to readAgreeCb (2131231718) and surveyTitleTv (2131231720).
     */
    public static final int agreeBtn = 2131230946;
    public static final int agreeTv = 2131231719;
    public static final int areaTv = 2131230736;
    /**
     * artifactDrawer is one more than artifactDrawerLayout, 2131230973 against 2131230972.
     * filterDrawer and filterDrawerLayout show the same step, 2131230895 against 2131230894. Those
     * two pairs are the only drawer pairs in the list.
     */
    public static final int artifactDrawer = 2131230973;
    public static final int artifactDrawerLayout = 2131230972;
    /**
     * backBtn opens an unbroken run from 2131230728 to 2131230743. In value order it runs
     * cinemaNameTv, favBtn, moviesLayout, posterGallery, movieNameLayout, movieNameTv,
     * lowerPriceTv, areaTv, the four showtime fields (Layout, Vf, Tv, Gv), promTv, posterImageView
     * and selectedIv. After it come cityTv at 2131230744 and the header fields.
     */
    public static final int backBtn = 2131230728;
    /**
     * backPageBtn (2131230841) and forwardPageBtn (2131230842) are adjacent. Together with
     * webLayout 2131230838, webView 2131230839 and webBtnLayout 2131230840 they form a five-value
     * run, 2131230838 to 2131230842.
     */
    public static final int backPageBtn = 2131230841;
    public static final int bgLayout = 2131231708;
    public static final int billLayout = 2131231694;
    public static final int billLv = 2131231696;
    /**
     * bmapView, bottomLayout, routeStatusVf and RouteBtnBar hold 2131230829 to 2131230832. The run
     * continues with walk 2131230833, drive 2131230834, transit 2131230835, container 2131230836
     * and commonLayout 2131230837, so these nine fields are consecutive.
     */
    public static final int bmapView = 2131230829;
    public static final int bottomLayout = 2131230830;
    /**
     * bottomToTop is one of four consecutive values: rightToLeft 2131230720, bottomToTop
     * 2131230721, leftToRight 2131230722 and topToBottom 2131230723. Its name places it in the b
     * section of the list, far from the other three.
     */
    public static final int bottomToTop = 2131230721;
    public static final int btnLayout = 2131230961;
    /**
     * btn_about is 2131230987, exactly one past about_8 (2131230986). It is followed by rl_bg
     * 2131230988 and rl_dialog 2131230989, which open the activity dialog run.
     */
    public static final int btn_about = 2131230987;
    /**
     * The _onuser_cardmanage fields are the consecutive values 2131231283 to 2131231288. In order
     * they are rl_header, btn_return, rl_bottom, rl_onuser_cardmanage, btn_addcard and
     * main_dialog, so this button sits one below the main_dialog field of the same suffix.
     */
    public static final int btn_addcard_onuser_cardmanage = 2131231287;
    /**
     * btn_backspace (2131231261) follows btn_key0 (2131231260). It comes just before
     * rl_symbol_line1 (2131231262), where the symbol keys begin.
     */
    public static final int btn_backspace = 2131231261;
    /**
     * In the four btn_button_ cases, the rl_button_ field of the same suffix is one lower.
     * rl_button_change_psw 2131231314 sits against btn_button_change_psw 2131231315. The same step
     * holds for change_tel (2131231345 and 2131231346), register (2131231543 and 2131231544) and
     * next_getpass (2131231173 and 2131231174).
     */
    public static final int btn_button_change_psw = 2131231315;
    public static final int btn_button_change_tel = 2131231346;
    public static final int btn_button_next_getpass = 2131231174;
    public static final int btn_button_register = 2131231544;
    /**
     * btn_cardmanage_onuser_usermanage is the top of a four-value run, 2131231405 to 2131231408.
     * The run is rl_change_info_onuser_usermanage, btn_change_tel, btn_change_psw and then this
     * field. The next value, 2131231409, is rl_header_pay_main, so the usermanage fields end here.
     */
    public static final int btn_cardmanage_onuser_usermanage = 2131231408;
    public static final int btn_change_card_onuser_tel = 2131231369;
    public static final int btn_change_pay_man = 2131231460;
    public static final int btn_change_psw_onuser_usermanage = 2131231407;
    public static final int btn_change_tel_onuser_usermanage = 2131231406;
    public static final int btn_confirm_newpass_getpass = 2131231201;
    /**
     * Each cvn2 button sits one above its rl_cvn2_ container. auth_bind_card has 2131231024 and
     * 2131231025, bindcard_credit has 2131231059 and 2131231060, and credit has 2131231646 and
     * 2131231647. The two ib_image_cvn2 fields, 2131231023 and 2131231026, bracket the
     * auth_bind_card pair.
     */
    public static final int btn_cvn2_content_auth_bind_card = 2131231025;
    public static final int btn_cvn2_content_bindcard_credit = 2131231060;
    public static final int btn_cvn2_content_credit = 2131231647;
    public static final int btn_enter = 2131231216;
    /**
     * btn_esc_auth_bind_card (2131231000) is one above rl_header_auth_bind_card (2131230999). The
     * _auth_bind_card names run from that header value up to main_dialog_auth_bind_card at
     * 2131231031. ib_image_cvn2 and ib_image_cvn21, which carry no suffix, also fall in that span.
     */
    public static final int btn_esc_auth_bind_card = 2131231000;
    /**
     * btn_esc_pay_main (2131231410) is one above rl_header_pay_main (2131231409).
     * btn_esc_result_lose (2131231492) is likewise one above rl_header_pay_result_lose
     * (2131231491).
     */
    public static final int btn_esc_pay_main = 2131231410;
    public static final int btn_esc_result_lose = 2131231492;
    /**
     * btn_exit_pay_result (2131231489) lies between iv_info_bot_pay_result (2131231488) and
     * main_dialog_pay_result (2131231490). btn_exit_register_result (2131231592) follows
     * tv_welcome_content_register_result (2131231591) and comes just before iv_logo (2131231593).
     */
    public static final int btn_exit_pay_result = 2131231489;
    public static final int btn_exit_register_result = 2131231592;
    public static final int btn_getpass_pay_main = 2131231454;
    /**
     * The digit keys are not in numeric order by value. key1 to key4 are 2131231249 to 2131231252,
     * key5 to key8 are 2131231254 to 2131231257, key9 is 2131231259 and key0 is 2131231260.
     * rl_line2 (2131231253) and rl_line3 (2131231258) fill the gaps. So btn_key0 + 5 gives
     * 2131231265, which is btn_symbol_2, not btn_key5. Because the fields are constant
     * expressions, they can serve directly as switch case labels, and two labels with the same
     * value would not compile.
     */
    public static final int btn_key0 = 2131231260;
    public static final int btn_key1 = 2131231249;
    public static final int btn_key2 = 2131231250;
    public static final int btn_key3 = 2131231251;
    public static final int btn_key4 = 2131231252;
    public static final int btn_key5 = 2131231254;
    public static final int btn_key6 = 2131231255;
    public static final int btn_key7 = 2131231256;
    public static final int btn_key8 = 2131231257;
    public static final int btn_key9 = 2131231259;
    /**
     * The letter keys rise in value in keyboard-row order, not in alphabetical order. Q W E R T Y
     * U I O P hold 2131231218 to 2131231227, after rl_letter_line1 at 2131231217. A S D F G H J K
     * L hold 2131231229 to 2131231237, after rl_letter_line2 at 2131231228. Z X C V B N M hold
     * 2131231240 to 2131231246, after rl_letter_line3 (2131231238) and btn_letter_size
     * (2131231239). btn_letter_backspace follows at 2131231247.
     */
    public static final int btn_keyA = 2131231229;
    public static final int btn_keyB = 2131231244;
    public static final int btn_keyC = 2131231242;
    public static final int btn_keyD = 2131231231;
    public static final int btn_keyE = 2131231220;
    public static final int btn_keyF = 2131231232;
    public static final int btn_keyG = 2131231233;
    public static final int btn_keyH = 2131231234;
    public static final int btn_keyI = 2131231225;
    public static final int btn_keyJ = 2131231235;
    public static final int btn_keyK = 2131231236;
    public static final int btn_keyL = 2131231237;
    public static final int btn_keyM = 2131231246;
    public static final int btn_keyN = 2131231245;
    public static final int btn_keyO = 2131231226;
    public static final int btn_keyP = 2131231227;
    public static final int btn_keyQ = 2131231218;
    public static final int btn_keyR = 2131231221;
    public static final int btn_keyS = 2131231230;
    public static final int btn_keyT = 2131231222;
    public static final int btn_keyU = 2131231224;
    public static final int btn_keyV = 2131231243;
    public static final int btn_keyW = 2131231219;
    public static final int btn_keyX = 2131231241;
    public static final int btn_keyY = 2131231223;
    public static final int btn_keyZ = 2131231240;
    /**
     * btn_letter belongs to a six-value run, 2131231211 to 2131231216. In value order the run
     * holds rl_key_menu, rl_line1_menu, btn_num, btn_letter, btn_symbol and btn_enter. Those three
     * middle buttons are 2131231213 to 2131231215.
     */
    public static final int btn_letter = 2131231214;
    public static final int btn_letter_backspace = 2131231247;
    public static final int btn_letter_size = 2131231239;
    public static final int btn_login_psw_content_change_tel = 2131231330;
    public static final int btn_login_psw_content_content_pay_main = 2131231453;
    /**
     * The mm and yy fields come in container-then-button steps of one. For auth_bind_card they are
     * rl_btn_mm 2131231019, btn_mm 2131231020, rl_btn_yy 2131231021 and btn_yy 2131231022. The
     * same four-step shape appears for bindcard_credit (2131231055 to 2131231058) and credit
     * (2131231642 to 2131231645).
     */
    public static final int btn_mm_auth_bind_card = 2131231020;
    public static final int btn_mm_bindcard_credit = 2131231056;
    public static final int btn_mm_credit = 2131231643;
    /**
     * Every btn_mobilevalidcode_content_ field is one above its et_mobilevalidcode_content_
     * partner. bindcard_credit has 2131231050 and 2131231051, bindcard_debit 2131231083 and
     * 2131231084, credit 2131231637 and 2131231638, debit 2131231677 and 2131231678, and
     * onuser_tel 2131231377 and 2131231378.
     */
    public static final int btn_mobilevalidcode_content_bindcard_credit = 2131231051;
    public static final int btn_mobilevalidcode_content_bindcard_debit = 2131231084;
    public static final int btn_mobilevalidcode_content_credit = 2131231638;
    public static final int btn_mobilevalidcode_content_debit = 2131231678;
    public static final int btn_mobilevalidcode_content_onuser_tel = 2131231378;
    /**
     * btn_new_pay_result_lose (2131231507) is the last _pay_result_lose value. The next value,
     * 2131231508, is rl_register, so the register fields start right after it.
     */
    public static final int btn_new_pay_result_lose = 2131231507;
    /**
     * The getpass password fields alternate container and button across 2131231198 to 2131231203.
     * The order is rl_newpass, btn_newpass, rl_confirm_newpass, btn_confirm_newpass, rl_result_psw
     * and btn_result_psw. main_dialog_get_pass follows at 2131231204.
     */
    public static final int btn_newpass_getpass = 2131231199;
    /**
     * There are six btn_next_ fields. For each of them, the main_dialog_ field of the same suffix
     * is one higher: auth_bind_card 2131231030 and 2131231031, bindcard_credit 2131231061 and
     * 2131231062, bindcard_debit 2131231087 and 2131231088, credit 2131231652 and 2131231653,
     * debit 2131231685 and 2131231686, and onuser_tel 2131231379 and 2131231380.
     */
    public static final int btn_next_auth_bind_card = 2131231030;
    public static final int btn_next_bindcard_credit = 2131231061;
    public static final int btn_next_bindcard_debit = 2131231087;
    public static final int btn_next_credit = 2131231652;
    public static final int btn_next_debit = 2131231685;
    public static final int btn_next_onuser_tel = 2131231379;
    public static final int btn_num = 2131231213;
    /**
     * btn_orderinfo1_pay_main and btn_orderinfo2_pay_main are adjacent at 2131231433 and
     * 2131231434. They close the order-info run that starts at rl_orderinfo_pay_main (2131231415).
     * iv_info_bot_pay_main comes next at 2131231435.
     */
    public static final int btn_orderinfo1_pay_main = 2131231433;
    public static final int btn_orderinfo2_pay_main = 2131231434;
    /**
     * Each btn_pin_content_ field is one above its rl_pin_ container. The pairs are 2131231028 and
     * 2131231029 for auth_bind_card, 2131231085 and 2131231086 for bindcard_debit, and 2131231679
     * and 2131231680 for debit.
     */
    public static final int btn_pin_content_auth_bind_card = 2131231029;
    public static final int btn_pin_content_bindcard_debit = 2131231086;
    public static final int btn_pin_content_debit = 2131231680;
    public static final int btn_result_psw_getpass = 2131231203;
    /**
     * In several suffix groups, btn_return_ is one above rl_header_. about has 2131230974 and
     * 2131230975, change_psw 2131231290 and 2131231291, register 2131231509 and 2131231510, credit
     * 2131231616 and 2131231617, and debit 2131231654 and 2131231655. The step is not universal:
     * btn_return_bindcard_result is 2131231138, at the far end of its run from
     * rl_header_bindcard_result at 2131231105.
     */
    public static final int btn_return_about = 2131230975;
    public static final int btn_return_activity_dialog = 2131230997;
    public static final int btn_return_bindcard_credit = 2131231033;
    public static final int btn_return_bindcard_debit = 2131231064;
    public static final int btn_return_bindcard_pan = 2131231090;
    public static final int btn_return_bindcard_result = 2131231138;
    public static final int btn_return_change_psw = 2131231291;
    public static final int btn_return_change_tel = 2131231319;
    public static final int btn_return_credit = 2131231617;
    public static final int btn_return_debit = 2131231655;
    public static final int btn_return_get_pass = 2131231160;
    public static final int btn_return_onuser_cardmanage = 2131231284;
    public static final int btn_return_onuser_tel = 2131231349;
    public static final int btn_return_onuser_usermanage = 2131231382;
    public static final int btn_return_protocal = 2131231688;
    public static final int btn_return_register = 2131231510;
    public static final int btn_return_support_card = 2131231605;
    /**
     * The activity dialog fields fill 2131230990 to 2131230998. In order they are rl_bg,
     * rl_content, rl_icon, iv, pb, tv_content, rl_btn, btn_return and btn_see. They sit right
     * after rl_bg at 2131230988 and rl_dialog at 2131230989.
     */
    public static final int btn_see_activity_dialog = 2131230998;
    public static final int btn_see_agreement_register = 2131231540;
    public static final int btn_symbol = 2131231215;
    /**
     * Name order puts btn_symbol_10 to btn_symbol_15 ahead of btn_symbol_2, but the values follow
     * the numbers. 0 to 5 are 2131231263 to 2131231268, 6 to 11 are 2131231270 to 2131231275, and
     * 12 to 15 are 2131231278 to 2131231281. rl_symbol_line2 (2131231269), rl_symbol_line3
     * (2131231276) and btn_symbol_change (2131231277) fill the gaps, and btn_symbol_backspace ends
     * the run at 2131231282.
     */
    public static final int btn_symbol_0 = 2131231263;
    public static final int btn_symbol_1 = 2131231264;
    public static final int btn_symbol_10 = 2131231274;
    public static final int btn_symbol_11 = 2131231275;
    public static final int btn_symbol_12 = 2131231278;
    public static final int btn_symbol_13 = 2131231279;
    public static final int btn_symbol_14 = 2131231280;
    public static final int btn_symbol_15 = 2131231281;
    public static final int btn_symbol_2 = 2131231265;
    public static final int btn_symbol_3 = 2131231266;
    public static final int btn_symbol_4 = 2131231267;
    public static final int btn_symbol_5 = 2131231268;
    public static final int btn_symbol_6 = 2131231270;
    public static final int btn_symbol_7 = 2131231271;
    public static final int btn_symbol_8 = 2131231272;
    public static final int btn_symbol_9 = 2131231273;
    public static final int btn_symbol_backspace = 2131231282;
    public static final int btn_symbol_change = 2131231277;
    /**
     * Names end in _pay_man here and in btn_change_pay_man and rl_user_content_pay_man, while most
     * pay-screen fields end in _pay_main. The values of the two groups interleave: for example
     * 2131231437 (_pay_man) lies between 2131231436 and 2131231438 (both _pay_main). A text search
     * on one ending finds only part of the group.
     */
    public static final int btn_user_input_content_next_pay_man = 2131231447;
    public static final int btn_user_login_content_next_bindcard_pan = 2131231103;
    public static final int btn_user_login_content_next_pay_man = 2131231459;
    public static final int btn_user_manage_onuser_tel = 2131231361;
    public static final int btn_user_manage_onuser_usermanage = 2131231403;
    /**
     * The change_psw password rows repeat the shape container, label, button, one value apart. old
     * is 2131231294, 2131231295 and 2131231296. new is 2131231297 to 2131231299. re is 2131231300
     * to 2131231302.
     */
    public static final int btn_userpass_new_change_psw = 2131231299;
    public static final int btn_userpass_old_change_psw = 2131231296;
    public static final int btn_userpass_re_change_psw = 2131231302;
    /**
     * The register password rows use a five-step shape: rl_, rl_ title, tv_, rl_ content, then
     * btn_. userpass_register runs 2131231524 to 2131231528 and userpass_re_register runs
     * 2131231529 to 2131231533. rl_user_register_register follows at 2131231534.
     */
    public static final int btn_userpass_re_register = 2131231533;
    public static final int btn_userpass_register = 2131231528;
    /**
     * The validcode rows run container, label, text field, button. change_psw uses 2131231310 to
     * 2131231313 and change_tel uses 2131231341 to 2131231344. The getpass row has no label field,
     * so it takes only three values: rl 2131231166, et 2131231167 and btn 2131231168.
     */
    public static final int btn_validcode_change_psw = 2131231313;
    public static final int btn_validcode_change_tel = 2131231344;
    public static final int btn_validcode_getpass = 2131231168;
    public static final int btn_yy_auth_bind_card = 2131231022;
    public static final int btn_yy_bindcard_credit = 2131231058;
    public static final int btn_yy_credit = 2131231645;
    /**
     * buyBtn (2131230903) opens a run up to sqTitleTv (2131230916). Inside it are the ticket icon
     * fields, contentVf, the priceTv fields, originalTv, shopLayout, rateLayout, shopNameTv,
     * sellerStatusIv and salesTv. filterOutof at 2131230902 comes just before it.
     */
    public static final int buyBtn = 2131230903;
    /**
     * callLayout is 2131230927. The following values are numTv, contentTv, phoneEt and promptTv,
     * then serviceLayout, serviceTv and serviceContentTv at 2131230932 to 2131230934.
     */
    public static final int callLayout = 2131230927;
    public static final int categoryLayout = 2131231703;
    public static final int categoryOptionLayout = 2131231704;
    public static final int categroyTv = 2131231710;
    /**
     * The register agreement fields are consecutive. rl_agree_agreement_register is 2131231537,
     * cb_agreement_register 2131231538, rl_see_agreement_register 2131231539 and
     * btn_see_agreement_register 2131231540.
     */
    public static final int cb_agreement_register = 2131231538;
    public static final int cinemaNameTv = 2131230729;
    public static final int cinemaNameTv2 = 2131230762;
    public static final int cinemaNameView = 2131230876;
    public static final int cinemaTv = 2131230948;
    /**
     * cityLv (2131230747) sits inside a seven-value run, 2131230744 to 2131230750. The run holds
     * cityTv, headerLayout, header_text, cityLv, codeEt, send_button and okBtn.
     */
    public static final int cityLv = 2131230747;
    public static final int cityTv = 2131230744;
    /**
     * The clauses and info rows share the shape layout, show-arrow image, text. clausesLayout,
     * clausesShowIv and clausesTv are 2131230952 to 2131230954, and infoLayout, infoShowIv and
     * infoTv are 2131230955 to 2131230957.
     */
    public static final int clausesLayout = 2131230952;
    public static final int clausesLv = 2131230947;
    public static final int clausesShowIv = 2131230953;
    public static final int clausesTv = 2131230954;
    public static final int closeBtn = 2131230805;
    public static final int codeEt = 2131230748;
    public static final int codeTv = 2131231693;
    public static final int commandBtnLayout = 2131230727;
    /**
     * commentLv (2131230864) follows commentVf (2131230863). userTv, timeTv, posterGv,
     * photoGallery, preBtn and nextBtn continue the run to 2131230870.
     */
    public static final int commentLv = 2131230864;
    public static final int commentTv = 2131230847;
    public static final int commentVf = 2131230863;
    public static final int commonLayout = 2131230837;
    /**
     * contactEt is 2131230850. It ends a run that starts at sv (2131230843) and passes optionLv,
     * logoView, optionTv, commentTv, enterIv and contentEt.
     */
    public static final int contactEt = 2131230850;
    public static final int container = 2131230836;
    public static final int content = 2131230896;
    public static final int contentEt = 2131230849;
    public static final int contentLayout = 2131230879;
    public static final int contentTv = 2131230929;
    public static final int contentVf = 2131230907;
    public static final int content_list = 2131230724;
    public static final int countTv = 2131231698;
    public static final int coverView = 2131230818;
    public static final int createTimeTv = 2131231697;
    /**
     * In each add/reduce pair the values are not adjacent; the related text fields sit between
     * them. dateReduceBtn 2131230917, ticketDateTv 2131230918, ticketDateDetailTv 2131230919 and
     * dateAddBtn 2131230920 form one group. timeReduceBtn 2131230921, ticketTimeTv 2131230922 and
     * timeAddBtn 2131230923 form another.
     */
    public static final int dateAddBtn = 2131230920;
    public static final int dateBtnLayout = 2131230752;
    public static final int dateReduceBtn = 2131230917;
    public static final int delBtn = 2131231701;
    public static final int descTv = 2131230875;
    public static final int dialogContent = 2131230860;
    public static final int dialogTitle = 2131230858;
    public static final int dialogView = 2131230857;
    public static final int directorTv = 2131230810;
    public static final int distanceTv = 2131230776;
    public static final int districtGroupTv = 2131230771;
    /**
     * divider1 is 2131230883. The fields from titleVf (2131230884) through warnLayout (2131230893)
     * follow it directly, and filterDrawerLayout comes next at 2131230894.
     */
    public static final int divider1 = 2131230883;
    /**
     * The download fields are adjacent. downLoadIcon is 2131230787, downloadInfo 2131230788,
     * fileSizeTv 2131230789 and downLoadProgress 2131230790, followed by onShowDateTv, durationTv
     * and movieTypeTv up to 2131230793.
     */
    public static final int downLoadIcon = 2131230787;
    public static final int downLoadProgress = 2131230790;
    public static final int downloadInfo = 2131230788;
    public static final int drive = 2131230834;
    public static final int durationLayout = 2131230970;
    public static final int durationTv = 2131230792;
    public static final int eleBtn = 2131230783;
    public static final int enterIcon = 2131230856;
    public static final int enterIv = 2131230848;
    public static final int et_login_name_content_content_pay_main = 2131231451;
    public static final int et_login_webvalidcode_content_pay_normal = 2131231456;
    public static final int et_mobilevalidcode_content_bindcard_credit = 2131231050;
    public static final int et_mobilevalidcode_content_bindcard_debit = 2131231083;
    public static final int et_mobilevalidcode_content_credit = 2131231637;
    public static final int et_mobilevalidcode_content_debit = 2131231677;
    public static final int et_mobilevalidcode_content_onuser_tel = 2131231377;
    public static final int et_psw_window = 2131231208;
    public static final int et_question_result_getpass = 2131231197;
    public static final int et_result_register = 2131231569;
    public static final int et_telnum_getpass = 2131231165;
    public static final int et_telnum_new_change_tel = 2131231340;
    /**
     * The bindcard_pan user-entry fields and their pay_main counterparts differ by exactly 344.
     * et_user_input_content_content_bindcard_pan 2131231095 plus 344 gives 2131231439, which is
     * et_user_input_content_content_pay_main. The same difference holds for ib_info (2131231096
     * and 2131231440) and et_user_tel (2131231098 and 2131231442). It does not carry over to other
     * screens.
     */
    public static final int et_user_input_content_content_bindcard_pan = 2131231095;
    public static final int et_user_input_content_content_pay_main = 2131231439;
    public static final int et_user_tel_content_bindcard_pan = 2131231098;
    public static final int et_user_tel_content_pay_main = 2131231442;
    public static final int et_user_webvalidcode_content_bindcard_pan = 2131231100;
    public static final int et_user_webvalidcode_content_credit = 2131231649;
    public static final int et_user_webvalidcode_content_debit = 2131231682;
    public static final int et_user_webvalidcode_content_pay_normal = 2131231444;
    /**
     * The getpass entry rows alternate container and field. rl_username_getpass is 2131231162,
     * et_username 2131231163, rl_telnum 2131231164 and et_telnum 2131231165. Above them sit
     * rl_user_getpass (2131231158), rl_header_get_pass (2131231159), btn_return_get_pass
     * (2131231160) and rl_info_getpass (2131231161).
     */
    public static final int et_username_getpass = 2131231163;
    public static final int et_validcode_change_psw = 2131231312;
    public static final int et_validcode_change_tel = 2131231343;
    public static final int et_validcode_getpass = 2131231167;
    public static final int et_webvalidcode_getpass = 2131231170;
    public static final int et_welcome_register = 2131231553;
    /**
     * eticketIv (2131230772) starts a five-value run through distanceTv (2131230776), with groupIv
     * and seatIv between them. homeBottomBtnLayout follows at 2131230777.
     */
    public static final int eticketIv = 2131230772;
    public static final int etquestion_Custem_register = 2131231564;
    public static final int exchangeCodeTv = 2131230938;
    /**
     * expandIv (2131230941) lies in the paymode run, 2131230939 to 2131230946. The run covers
     * paymodeLabelTv, paymodeTv, expandIv, paymodeLv, actualPriceTv, payHintTv, selectBtn and
     * agreeBtn.
     */
    public static final int expandIv = 2131230941;
    public static final int favBtn = 2131230730;
    public static final int fileSizeTv = 2131230789;
    public static final int filterDrawer = 2131230895;
    public static final int filterDrawerLayout = 2131230894;
    /**
     * The filter fields are consecutive from content (2131230896) and handle (2131230897) to
     * filterLayout 2131230898, filterGroup 2131230899, filterMatch 2131230900, filterPrice
     * 2131230901 and filterOutof 2131230902.
     */
    public static final int filterGroup = 2131230899;
    public static final int filterLayout = 2131230898;
    public static final int filterMatch = 2131230900;
    public static final int filterOutof = 2131230902;
    public static final int filterPrice = 2131230901;
    public static final int forwardPageBtn = 2131230842;
    /**
     * geoLayout (2131230761) starts a run to districtGroupTv (2131230771). Address, phone, traffic
     * and parking alternate layout and text values through it.
     */
    public static final int geoLayout = 2131230761;
    public static final int groupBtn = 2131230781;
    public static final int groupIv = 2131230773;
    /**
     * hallTitleTv is 2131230962. The seat fields around it fill 2131230960 to 2131230971, from
     * seatsAreaVf through seatsGv, rowNumLayout and durationLayout to sellerTelBtn.
     */
    public static final int hallTitleTv = 2131230962;
    public static final int handle = 2131230897;
    public static final int headerLayout = 2131230745;
    public static final int header_text = 2131230746;
    /**
     * homeBottomBtnLayout is 2131230777. The bottom-bar fields follow through eleBtn at
     * 2131230783, and webStatusVf takes the next value.
     */
    public static final int homeBottomBtnLayout = 2131230777;
    public static final int homeBtn = 2131230755;
    public static final int homeMadeBtn = 2131231705;
    /**
     * homeView (2131230812) and homeViewNew (2131230825) bracket the matching, scenery, cover,
     * title, version, pop and notice fields. Those fields take every value between the two.
     */
    public static final int homeView = 2131230812;
    public static final int homeViewNew = 2131230825;
    public static final int ib_image_cvn2 = 2131231023;
    public static final int ib_image_cvn21 = 2131231026;
    public static final int ib_info_bindcard_pan = 2131231096;
    public static final int ib_info_pay_main = 2131231440;
    /**
     * iconIv (2131230851) is followed by movieInfoLayout, onshowCinemasLayout,
     * onshowCinemaListView, tipTv and enterIcon. Then come dialogView (2131230857) and dialogTitle
     * (2131230858).
     */
    public static final int iconIv = 2131230851;
    public static final int importBtn = 2131231706;
    public static final int infoEt = 2131231711;
    public static final int infoLayout = 2131230955;
    public static final int infoShowIv = 2131230956;
    public static final int infoTv = 2131230957;
    /**
     * The change_tel fields span 2131231318 to 2131231347. iv_top1 (2131231321) and iv_bot1
     * (2131231327) bracket the old-name block. iv_top (2131231331) and iv_bot (2131231337) bracket
     * the old-phone block. The new phone, validcode and button fields fill the rest.
     */
    public static final int iv1_change_tel = 2131231324;
    public static final int iv_activity_dialog = 2131230993;
    public static final int iv_bot1_change_tel = 2131231327;
    public static final int iv_bot_change_psw = 2131231309;
    public static final int iv_bot_change_tel = 2131231337;
    public static final int iv_bot_onuser_tel = 2131231363;
    public static final int iv_bot_onuser_usermanage = 2131231393;
    public static final int iv_bot_register = 2131231518;
    public static final int iv_card_info_auth_bind_card = 2131231006;
    public static final int iv_card_info_bindcard_credit = 2131231038;
    public static final int iv_card_info_bindcard_debit = 2131231070;
    public static final int iv_card_info_bindcard_result = 2131231119;
    public static final int iv_card_info_credit = 2131231622;
    public static final int iv_card_info_debit = 2131231661;
    /**
     * This name ends in _onuser_tle, as do iv_info_right_onuser_tle and
     * iv_tel_info_right_onuser_tle, while their neighbours end in _onuser_tel. Their values
     * 2131231355, 2131231367 and 2131231372 fall inside the _onuser_tel span of 2131231348 to
     * 2131231380. Searching for _onuser_tel alone misses them.
     */
    public static final int iv_card_info_left_onuser_tle = 2131231367;
    public static final int iv_card_info_list_title = 2131231143;
    public static final int iv_change_psw = 2131231306;
    public static final int iv_change_tel = 2131231334;
    public static final int iv_credit_item = 2131231614;
    public static final int iv_debit_item = 2131231615;
    public static final int iv_default_icon = 2131231146;
    public static final int iv_default_icon_list_title = 2131231150;
    public static final int iv_del_icon_list_title = 2131231155;
    /**
     * In the pay result groups, the iv_info_top_ and iv_info_bot_ values bracket the body. For
     * _pay_result, top is 2131231465 and bot is 2131231488. For _pay_result_lose, top is
     * 2131231495 and bot is 2131231506. Each body fills the values in between.
     */
    public static final int iv_hint_bot_bindcard_result = 2131231115;
    public static final int iv_hint_title_register = 2131231516;
    public static final int iv_hint_top_register_result = 2131231574;
    public static final int iv_info_bot_bindcard_credit = 2131231048;
    public static final int iv_info_bot_bindcard_debit = 2131231081;
    public static final int iv_info_bot_bindcard_result = 2131231136;
    public static final int iv_info_bot_getpass = 2131231187;
    public static final int iv_info_bot_pay_main = 2131231435;
    public static final int iv_info_bot_pay_result = 2131231488;
    public static final int iv_info_bot_pay_result_lose = 2131231506;
    public static final int iv_info_bot_register_result = 2131231582;
    public static final int iv_info_bot_user_auth_bind_card = 2131231014;
    public static final int iv_info_bot_user_credit = 2131231635;
    public static final int iv_info_bot_user_debit = 2131231675;
    public static final int iv_info_bot_user_list_title = 2131231157;
    public static final int iv_info_right_onuser_tle = 2131231355;
    public static final int iv_info_top_bindcard_credit = 2131231035;
    public static final int iv_info_top_bindcard_debit = 2131231067;
    public static final int iv_info_top_bindcard_result = 2131231116;
    public static final int iv_info_top_getpass = 2131231176;
    public static final int iv_info_top_pay_main = 2131231414;
    public static final int iv_info_top_pay_result = 2131231465;
    public static final int iv_info_top_pay_result_lose = 2131231495;
    public static final int iv_info_top_register_result1 = 2131231584;
    public static final int iv_info_top_user_auth_bind_card = 2131231003;
    public static final int iv_info_top_user_credit = 2131231619;
    public static final int iv_info_top_user_debit = 2131231658;
    public static final int iv_info_top_user_list_title = 2131231140;
    /**
     * iv_loading_bg (2131231598) sits in an eleven-value run with no shared suffix. The run goes
     * from iv_logo 2131231593 through rl_hint, rl_loading, tv_hint1, tv_hint2, iv_loading_bg,
     * iv_loading_tag, rl_bottom, tv_version and tv_inc to tv_support at 2131231603.
     */
    public static final int iv_loading_bg = 2131231598;
    public static final int iv_loading_tag = 2131231599;
    public static final int iv_login_webvalidcode_content_pay_normal = 2131231457;
    public static final int iv_logo = 2131231593;
    /**
     * The getpass name and phone fields fill 2131231177 to 2131231186. iv_info_top_getpass
     * (2131231176) sits below them and iv_info_bot_getpass (2131231187) above. The question fields
     * repeat the shape from iv_question_top (2131231188) to iv_question_bot (2131231195).
     */
    public static final int iv_name_getpass = 2131231179;
    public static final int iv_pay_info_bot_onuser_tel = 2131231374;
    public static final int iv_pay_info_bot_onuser_usermanage = 2131231404;
    public static final int iv_pay_info_top_onuser_tel = 2131231364;
    public static final int iv_pay_info_top_onuser_usermanage = 2131231394;
    public static final int iv_question_bot_getpass = 2131231195;
    public static final int iv_question_getpass = 2131231191;
    public static final int iv_question_top_getpass = 2131231188;
    public static final int iv_register_top_register = 2131231535;
    public static final int iv_result_bindcard_result = 2131231111;
    public static final int iv_result_bot_bindcard_result = 2131231114;
    public static final int iv_result_top_bindcard_result = 2131231108;
    public static final int iv_safety_credit = 2131231631;
    public static final int iv_safety_info_debit = 2131231671;
    public static final int iv_tel_info_auth_bind_card = 2131231011;
    public static final int iv_tel_info_bindcard_credit = 2131231044;
    public static final int iv_tel_info_bindcard_debit = 2131231077;
    public static final int iv_tel_info_bindcard_result = 2131231132;
    public static final int iv_tel_info_credit = 2131231626;
    public static final int iv_tel_info_debit = 2131231666;
    public static final int iv_tel_info_getpass = 2131231185;
    public static final int iv_tel_info_right_onuser_tle = 2131231372;
    public static final int iv_top1_change_tel = 2131231321;
    public static final int iv_top_change_psw = 2131231303;
    public static final int iv_top_change_tel = 2131231331;
    public static final int iv_top_onuser_tel = 2131231352;
    public static final int iv_top_onuser_usermanage = 2131231385;
    public static final int iv_top_register = 2131231513;
    public static final int iv_user_webvalidcode_content_bindcard_pan = 2131231101;
    public static final int iv_user_webvalidcode_content_credit = 2131231650;
    public static final int iv_user_webvalidcode_content_debit = 2131231683;
    public static final int iv_user_webvalidcode_content_pay_normal = 2131231445;
    public static final int iv_webvalidcode_getpass = 2131231171;
    /**
     * keyborad_view (2131231206) is followed by rl_et_psw_window, et_psw_window, rl_bg_keyboard
     * and ll_keyboard up to 2131231210. The key menu and keys then continue without a gap to
     * btn_symbol_backspace at 2131231282.
     */
    public static final int keyborad_view = 2131231206;
    public static final int leftToRight = 2131230722;
    public static final int lenovoLogoIv = 2131230806;
    public static final int line = 2131230803;
    public static final int ll_card_support_card = 2131231610;
    public static final int ll_keyboard = 2131231210;
    public static final int loadingText = 2131230802;
    public static final int locationBtn = 2131230826;
    public static final int logoView = 2131230845;
    public static final int lowerPriceTv = 2131230735;
    /**
     * Both suffix spellings _get_pass and _getpass are used, and their values interleave.
     * rl_user_getpass is 2131231158 while rl_header_get_pass is 2131231159, and
     * main_dialog_get_pass (2131231204) lies between btn_result_psw_getpass (2131231203) and
     * rl_bottom_get_pass (2131231205).
     */
    public static final int main_dialog_auth_bind_card = 2131231031;
    public static final int main_dialog_bindcard_credit = 2131231062;
    public static final int main_dialog_bindcard_debit = 2131231088;
    public static final int main_dialog_bindcard_pan = 2131231104;
    public static final int main_dialog_change_psw = 2131231316;
    public static final int main_dialog_change_tel = 2131231347;
    public static final int main_dialog_credit = 2131231653;
    public static final int main_dialog_debit = 2131231686;
    public static final int main_dialog_get_pass = 2131231204;
    public static final int main_dialog_onuser_cardmanage = 2131231288;
    public static final int main_dialog_onuser_tel = 2131231380;
    public static final int main_dialog_pay_main = 2131231461;
    public static final int main_dialog_pay_result = 2131231490;
    public static final int main_dialog_register = 2131231546;
    public static final int main_dialog_support_card = 2131231611;
    public static final int matchingLayout = 2131230813;
    public static final int matchingView = 2131230814;
    public static final int moreTimeIv = 2131230887;
    public static final int moreTimeLayout = 2131230886;
    public static final int movieCategoryGv = 2131231707;
    public static final int movieCommandBtnLayout = 2131230758;
    public static final int movieInfoLayout = 2131230852;
    public static final int movieInfoView = 2131230807;
    /**
     * The dialog and movie-intro fields interleave. dialogView is 2131230857, dialogTitle
     * 2131230858, movieIntroVf 2131230859, dialogContent 2131230860, movieIntroWvVf 2131230861 and
     * movieIntroWv 2131230862.
     */
    public static final int movieIntroVf = 2131230859;
    public static final int movieIntroWv = 2131230862;
    public static final int movieIntroWvVf = 2131230861;
    public static final int movieListVf = 2131230797;
    public static final int movieListView = 2131230798;
    public static final int movieNameLayout = 2131230733;
    public static final int movieNameTv = 2131230734;
    public static final int moviePoster = 2131230809;
    public static final int movieRankTv = 2131230778;
    public static final int movieTv = 2131230958;
    public static final int movieTypeTv = 2131230793;
    public static final int moviesLayout = 2131230731;
    public static final int myTicketLv = 2131231692;
    public static final int nearbyCinemaListView = 2131230828;
    public static final int newBottomBtn = 2131230827;
    /**
     * newPwdEt is 2131231715. It lies in the unbroken run 2131231711 to 2131231723, which runs
     * infoEt, accountEt, passwordEt, oldPwdEt, newPwdEt, newPwdAgainEt, pwdEt, readAgreeCb,
     * agreeTv, surveyTitleTv, pageIndicate, starTitleTv and numWv.
     */
    public static final int newPwdAgainEt = 2131231716;
    public static final int newPwdEt = 2131231715;
    public static final int nextBtn = 2131230870;
    public static final int noDataTv = 2131230800;
    public static final int noPosterTv = 2131230878;
    public static final int noticeLayout = 2131230822;
    public static final int noticeTv = 2131230824;
    /**
     * numReduceBtn (2131230924) and numAddBtn (2131230926) enclose ticketNumTv (2131230925). This
     * matches the layout of the date and time pairs.
     */
    public static final int numAddBtn = 2131230926;
    public static final int numReduceBtn = 2131230924;
    public static final int numTv = 2131230928;
    /**
     * numWv holds 2131231723, the largest value seen here. That leaves 2147483647 minus
     * 2131231723, or 16251924, below Integer.MAX_VALUE. Adding more than that to it in int
     * arithmetic wraps to a negative number.
     */
    public static final int numWv = 2131231723;
    public static final int officialTicketIconIv = 2131230905;
    public static final int officialTicketWordIv = 2131230904;
    public static final int okBtn = 2131230750;
    public static final int oldPwdEt = 2131231714;
    public static final int onShowCNumTv = 2131230877;
    public static final int onShowDateTv = 2131230791;
    public static final int onlineSeatBtn = 2131230782;
    public static final int onshowCinemaListView = 2131230854;
    public static final int onshowCinemasLayout = 2131230853;
    public static final int optionLv = 2131230844;
    public static final int optionTv = 2131230846;
    public static final int originalTv = 2131230909;
    /**
     * The p_ fields each end an et_, iv_, p_ triple of consecutive values. login pay_normal is
     * 2131231456 to 2131231458 and user pay_normal 2131231444 to 2131231446. bindcard_pan is
     * 2131231100 to 2131231102, credit 2131231649 to 2131231651, debit 2131231682 to 2131231684,
     * and getpass 2131231170 to 2131231172.
     */
    public static final int p_login_webvalidcode_content_pay_normal = 2131231458;
    public static final int p_user_webvalidcode_content_bindcard_pan = 2131231102;
    public static final int p_user_webvalidcode_content_credit = 2131231651;
    public static final int p_user_webvalidcode_content_debit = 2131231684;
    public static final int p_user_webvalidcode_content_pay_normal = 2131231446;
    public static final int p_webvalidcode_getpass = 2131231172;
    public static final int pageIndicate = 2131231721;
    public static final int parkLayout = 2131230768;
    public static final int parkTv = 2131230769;
    public static final int passwordEt = 2131231713;
    public static final int payHintTv = 2131230944;
    public static final int paymodeLabelTv = 2131230939;
    public static final int paymodeLv = 2131230942;
    public static final int paymodeTv = 2131230940;
    public static final int pb_activity_dialog = 2131230994;
    public static final int phoneEt = 2131230930;
    public static final int photoGallery = 2131230868;
    public static final int photoImageView = 2131230872;
    public static final int photoLayout = 2131230871;
    public static final int playBtn = 2131230874;
    /**
     * pointsLayout, pointsTotalTv and pointsUsedTv are 2131230935 to 2131230937, followed by
     * exchangeCodeTv at 2131230938. pointsTv (2131231695) and pointsLv (2131231702) share the stem
     * but sit in the bill run far above.
     */
    public static final int pointsLayout = 2131230935;
    public static final int pointsLv = 2131231702;
    public static final int pointsTotalTv = 2131230936;
    public static final int pointsTv = 2131231695;
    public static final int pointsUsedTv = 2131230937;
    public static final int popView = 2131230821;
    public static final int popup_layout = 2131230725;
    public static final int popup_text = 2131230726;
    public static final int posterGallery = 2131230732;
    public static final int posterGv = 2131230867;
    public static final int posterImageView = 2131230742;
    public static final int posterIv = 2131230873;
    /**
     * posterVf (2131230795) and posterVp (2131230796) follow viewFlipper (2131230794). The run
     * goes on unbroken through movieListVf, movieListView, progressBar, noDataTv, realLoadingView,
     * loadingText, line and tipText to closeBtn at 2131230805.
     */
    public static final int posterVf = 2131230795;
    public static final int posterVp = 2131230796;
    public static final int preBtn = 2131230869;
    public static final int priceTv = 2131230908;
    public static final int priceTv1 = 2131230911;
    public static final int profileBtnVf = 2131231690;
    public static final int progressBar = 2131230799;
    public static final int promTv = 2131230741;
    public static final int promptText = 2131230890;
    public static final int promptTv = 2131230931;
    public static final int pwdBtn = 2131231691;
    public static final int pwdEt = 2131231717;
    public static final int quyuHeaderView = 2131230770;
    public static final int rateLayout = 2131230912;
    public static final int readAgreeCb = 2131231718;
    public static final int realLoadingView = 2131230801;
    /**
     * register_dialog_register (2131231545) lies between btn_button_register (2131231544) and
     * main_dialog_register (2131231546). rl_bg_register2 (2131231547) and rl_register_dialog
     * (2131231548) come right after.
     */
    public static final int register_dialog_register = 2131231545;
    public static final int resultSv = 2131230808;
    public static final int rightToLeft = 2131230720;
    public static final int rl_agree_agreement_register = 2131231537;
    public static final int rl_bg = 2131230988;
    public static final int rl_bg_activity_dialog = 2131230990;
    public static final int rl_bg_keyboard = 2131231209;
    public static final int rl_bg_register2 = 2131231547;
    /**
     * rl_body_change_psw (2131231293) follows rl_bottom_change_psw (2131231292) and comes before
     * the first password row, rl_userpass_old_change_psw at 2131231294.
     */
    public static final int rl_body_change_psw = 2131231293;
    public static final int rl_body_register = 2131231512;
    public static final int rl_bot_protocal = 2131231689;
    public static final int rl_bottom = 2131231600;
    public static final int rl_bottom_about = 2131230977;
    public static final int rl_bottom_auth_bind_card = 2131231002;
    public static final int rl_bottom_bindcard_credit = 2131231034;
    public static final int rl_bottom_bindcard_debit = 2131231066;
    public static final int rl_bottom_bindcard_pan = 2131231092;
    public static final int rl_bottom_bindcard_result = 2131231107;
    public static final int rl_bottom_change_psw = 2131231292;
    public static final int rl_bottom_change_tel = 2131231320;
    public static final int rl_bottom_credit = 2131231618;
    public static final int rl_bottom_debit = 2131231657;
    public static final int rl_bottom_get_pass = 2131231205;
    public static final int rl_bottom_onuser_cardmanage = 2131231285;
    public static final int rl_bottom_onuser_tel = 2131231351;
    public static final int rl_bottom_onuser_usermanage = 2131231384;
    public static final int rl_bottom_pay_main = 2131231412;
    public static final int rl_bottom_pay_result = 2131231464;
    public static final int rl_bottom_pay_result_lose = 2131231494;
    public static final int rl_bottom_register = 2131231511;
    public static final int rl_bottom_register_result = 2131231572;
    public static final int rl_bottom_support_card = 2131231608;
    public static final int rl_btn_activity_dialog = 2131230996;
    public static final int rl_btn_mm_auth_bind_card = 2131231019;
    public static final int rl_btn_mm_bindcard_credit = 2131231055;
    public static final int rl_btn_mm_credit = 2131231642;
    public static final int rl_btn_yy_auth_bind_card = 2131231021;
    public static final int rl_btn_yy_bindcard_credit = 2131231057;
    public static final int rl_btn_yy_credit = 2131231644;
    public static final int rl_button_change_psw = 2131231314;
    public static final int rl_button_change_tel = 2131231345;
    public static final int rl_button_next_getpass = 2131231173;
    public static final int rl_button_register = 2131231543;
    public static final int rl_card_info_auth_bind_card = 2131231004;
    public static final int rl_card_info_bindcard_credit = 2131231036;
    public static final int rl_card_info_bindcard_debit = 2131231068;
    public static final int rl_card_info_bindcard_result = 2131231117;
    public static final int rl_card_info_content_auth_bind_card = 2131231007;
    public static final int rl_card_info_content_bindcard_debit = 2131231071;
    public static final int rl_card_info_content_bindcard_result = 2131231120;
    public static final int rl_card_info_content_credit = 2131231039;
    public static final int rl_card_info_content_debit = 2131231662;
    public static final int rl_card_info_content_list_title = 2131231144;
    public static final int rl_card_info_credit = 2131231620;
    public static final int rl_card_info_debit = 2131231659;
    public static final int rl_card_info_list_title = 2131231141;
    public static final int rl_card_info_onuser_tel = 2131231365;
    public static final int rl_card_info_onuser_usermanage = 2131231395;
    public static final int rl_card_onuser_tel = 2131231366;
    public static final int rl_card_onuser_usermanage = 2131231396;
    public static final int rl_card_support_card = 2131231606;
    public static final int rl_card_type_bindcard_result = 2131231124;
    public static final int rl_change_info_onuser_usermanage = 2131231405;
    public static final int rl_confirm_newpass_getpass = 2131231200;
    public static final int rl_content_activity_dialog = 2131230991;
    public static final int rl_content_card_list = 2131231612;
    public static final int rl_credit_auth_bind_card = 2131231015;
    public static final int rl_cvn2_auth_bind_card = 2131231024;
    public static final int rl_cvn2_bindcard_credit = 2131231059;
    public static final int rl_cvn2_credit = 2131231646;
    public static final int rl_date_info_pay_result = 2131231482;
    public static final int rl_debit_auth_bind_card = 2131231027;
    public static final int rl_default_card_content_list_title = 2131231149;
    public static final int rl_default_card_list_title = 2131231147;
    public static final int rl_del_card_content_list_title = 2131231154;
    public static final int rl_del_card_list_title = 2131231152;
    public static final int rl_dialog = 2131230989;
    public static final int rl_edit_info = 2131231317;
    public static final int rl_edit_pass = 2131231289;
    public static final int rl_et_psw_window = 2131231207;
    /**
     * The list_title fields fill 2131231139 to 2131231157. The order is the head, the top icon,
     * the card-info rows, the default-card rows, the delete-card rows, and
     * iv_info_bot_user_list_title at the end.
     */
    public static final int rl_head_list_title = 2131231139;
    public static final int rl_header_about = 2131230974;
    public static final int rl_header_auth_bind_card = 2131230999;
    public static final int rl_header_bindcard_credit = 2131231032;
    public static final int rl_header_bindcard_debit = 2131231063;
    public static final int rl_header_bindcard_pan = 2131231089;
    public static final int rl_header_bindcard_result = 2131231105;
    public static final int rl_header_change_psw = 2131231290;
    public static final int rl_header_change_tel = 2131231318;
    public static final int rl_header_credit = 2131231616;
    public static final int rl_header_debit = 2131231654;
    public static final int rl_header_get_pass = 2131231159;
    public static final int rl_header_onuser_cardmanage = 2131231283;
    public static final int rl_header_onuser_tel = 2131231348;
    public static final int rl_header_onuser_usermanage = 2131231381;
    public static final int rl_header_pay_main = 2131231409;
    public static final int rl_header_pay_result = 2131231462;
    public static final int rl_header_pay_result_lose = 2131231491;
    public static final int rl_header_protocal = 2131231687;
    public static final int rl_header_register = 2131231509;
    public static final int rl_header_register_result = 2131231571;
    public static final int rl_header_support_card = 2131231604;
    public static final int rl_hint = 2131231594;
    public static final int rl_hint_onuser_tel = 2131231362;
    public static final int rl_hint_register = 2131231514;
    public static final int rl_hint_register_result = 2131231573;
    public static final int rl_hint_title_register = 2131231515;
    public static final int rl_icon_activity_dialog = 2131230992;
    public static final int rl_info_getpass = 2131231161;
    public static final int rl_info_onuser_tel = 2131231353;
    public static final int rl_info_onuser_usermanage = 2131231386;
    public static final int rl_info_pay_result = 2131231471;
    public static final int rl_info_pay_result_lose = 2131231501;
    public static final int rl_info_register_result = 2131231578;
    public static final int rl_into_register_result = 2131231585;
    public static final int rl_issuercard_bindcard_credit = 2131231040;
    public static final int rl_issuercard_bindcard_debit = 2131231072;
    public static final int rl_issuercard_bindcard_result = 2131231121;
    public static final int rl_iv1_change_tel = 2131231323;
    public static final int rl_iv_card_bindcard_credit = 2131231037;
    public static final int rl_iv_card_bindcard_debit = 2131231069;
    public static final int rl_iv_card_bindcard_result = 2131231118;
    public static final int rl_iv_card_pay_result = 2131231467;
    public static final int rl_iv_card_pay_result_lose = 2131231497;
    public static final int rl_iv_card_register_result = 2131231575;
    public static final int rl_iv_card_user_auth_bind_card = 2131231005;
    public static final int rl_iv_card_user_credit = 2131231621;
    public static final int rl_iv_card_user_debit = 2131231660;
    public static final int rl_iv_card_user_list_title = 2131231142;
    public static final int rl_iv_change_psw = 2131231305;
    public static final int rl_iv_change_tel = 2131231333;
    public static final int rl_iv_default_card_list_title = 2131231148;
    public static final int rl_iv_del_card_list_title = 2131231153;
    public static final int rl_iv_info_pay_result = 2131231472;
    public static final int rl_iv_info_pay_result_lose = 2131231502;
    public static final int rl_iv_info_register_result = 2131231579;
    public static final int rl_iv_name_getpass = 2131231178;
    public static final int rl_iv_question_getpass = 2131231190;
    public static final int rl_iv_result_bindcard_result = 2131231110;
    public static final int rl_iv_safety_credit = 2131231630;
    public static final int rl_iv_safety_debit = 2131231670;
    public static final int rl_iv_tel_bindcard_credit = 2131231043;
    public static final int rl_iv_tel_bindcard_debit = 2131231076;
    public static final int rl_iv_tel_bindcard_result = 2131231131;
    public static final int rl_iv_tel_getpass = 2131231184;
    public static final int rl_iv_tel_user_auth_bind_card = 2131231010;
    public static final int rl_iv_tel_user_credit = 2131231625;
    public static final int rl_iv_tel_user_debit = 2131231665;
    public static final int rl_key_menu = 2131231211;
    /**
     * The letter rows have these markers: rl_letter_line1, 2 and 3 are 2131231217, 2131231228 and
     * 2131231238, each just before the first value of its row. The number pad is different.
     * rl_line1 (2131231248) comes before key1, but rl_line2 (2131231253) and rl_line3 (2131231258)
     * fall between key4 and key5 and between key8 and key9.
     */
    public static final int rl_letter_line1 = 2131231217;
    public static final int rl_letter_line2 = 2131231228;
    public static final int rl_letter_line3 = 2131231238;
    public static final int rl_line1 = 2131231248;
    public static final int rl_line1_menu = 2131231212;
    public static final int rl_line2 = 2131231253;
    public static final int rl_line3 = 2131231258;
    public static final int rl_loading = 2131231595;
    public static final int rl_login_content_pay_main = 2131231449;
    public static final int rl_login_name_content_pay_main = 2131231450;
    public static final int rl_login_pay_main = 2131231448;
    public static final int rl_login_psw_content_change_tel = 2131231328;
    public static final int rl_login_psw_content_pay_main = 2131231452;
    public static final int rl_login_webvalidcode_pay_normal = 2131231455;
    /**
     * The pay result info rows follow the shape rl_, title tv_, content tv_. merchantname is
     * 2131231473 to 2131231475, money 2131231476 to 2131231478, ordernum 2131231479 to 2131231481,
     * date 2131231482 to 2131231484, and orderinfo 2131231485 to 2131231487.
     */
    public static final int rl_merchantname_info_pay_result = 2131231473;
    public static final int rl_mobilevalidcode_bindcard_credit = 2131231049;
    public static final int rl_mobilevalidcode_bindcard_debit = 2131231082;
    public static final int rl_mobilevalidcode_credit = 2131231636;
    public static final int rl_mobilevalidcode_debit = 2131231676;
    public static final int rl_mobilevalidcode_onuser_tel = 2131231375;
    public static final int rl_money_info_pay_result = 2131231476;
    public static final int rl_name_content_getpass = 2131231180;
    public static final int rl_name_getpass = 2131231177;
    public static final int rl_name_old_change_tel = 2131231322;
    public static final int rl_name_onuser_tel = 2131231354;
    public static final int rl_name_onuser_usermanage = 2131231387;
    public static final int rl_name_register_result = 2131231586;
    public static final int rl_newpass_getpass = 2131231198;
    public static final int rl_next_getpass = 2131231175;
    public static final int rl_onuser_cardmanage = 2131231286;
    public static final int rl_orderinfo_btn_pay_main = 2131231418;
    public static final int rl_orderinfo_date_pay_main = 2131231427;
    public static final int rl_orderinfo_info_pay_main = 2131231430;
    public static final int rl_orderinfo_info_pay_result = 2131231485;
    public static final int rl_orderinfo_info_pay_result_lose = 2131231503;
    public static final int rl_orderinfo_info_register_result = 2131231580;
    public static final int rl_orderinfo_order_pay_main = 2131231416;
    public static final int rl_orderinfo_ordermoney_pay_main = 2131231421;
    public static final int rl_orderinfo_ordername_pay_main = 2131231417;
    public static final int rl_orderinfo_ordernum_pay_main = 2131231073;
    public static final int rl_orderinfo_other_pay_main = 2131231424;
    public static final int rl_orderinfo_pay_main = 2131231415;
    public static final int rl_ordernum_info_pay_result = 2131231479;
    public static final int rl_pan_bindcard_result = 2131231127;
    public static final int rl_pay_main = 2131231413;
    public static final int rl_pay_result = 2131231466;
    public static final int rl_pay_result_lose = 2131231496;
    public static final int rl_pin_auth_bind_card = 2131231028;
    public static final int rl_pin_bindcard_debit = 2131231085;
    public static final int rl_pin_debit = 2131231679;
    /**
     * The register question blocks follow rl_, title, tv_, content, then extra fields.
     * rl_question_register starts at 2131231554, and tv_question_regiser and
     * spnr_question_register take 2131231558 and 2131231559. The Custem block runs 2131231560 to
     * 2131231564 and the result block 2131231565 to 2131231569.
     */
    public static final int rl_question_Custem_register = 2131231560;
    public static final int rl_question_Custem_register_content = 2131231563;
    public static final int rl_question_Custem_title = 2131231561;
    public static final int rl_question_content_getpass = 2131231192;
    public static final int rl_question_getpass = 2131231189;
    public static final int rl_question_register = 2131231554;
    public static final int rl_question_register_content = 2131231557;
    public static final int rl_question_register_title = 2131231555;
    public static final int rl_question_result_getpass = 2131231196;
    public static final int rl_register = 2131231508;
    public static final int rl_register1_register = 2131231536;
    public static final int rl_register2_register = 2131231541;
    public static final int rl_register_dialog = 2131231548;
    public static final int rl_register_result = 2131231570;
    /**
     * The bindcard_result fields span 2131231105 to 2131231138. The result image block is
     * iv_result_top 2131231108 to iv_result_bot 2131231114. The info rows for issuer, card type,
     * pan and phone follow in order, and btn_return_bindcard_result comes last.
     */
    public static final int rl_result_content_bindcard_result = 2131231112;
    public static final int rl_result_pay_result = 2131231468;
    public static final int rl_result_pay_result_lose = 2131231498;
    public static final int rl_result_psw_getpass = 2131231202;
    public static final int rl_result_register = 2131231565;
    public static final int rl_result_register_content = 2131231568;
    public static final int rl_result_register_result = 2131231576;
    public static final int rl_result_register_title = 2131231566;
    /**
     * The credit and debit safety rows share a shape, but the debit values are 40 higher:
     * rl_safety_credit 2131231629 against rl_safety_info_debit 2131231669, and
     * tv_safety_content_credit 2131231634 against tv_safety_content_debit 2131231674. The headers
     * differ by 38 instead (2131231616 against 2131231654), so no single offset maps a credit
     * field to its debit counterpart.
     */
    public static final int rl_safety_content_credit = 2131231632;
    public static final int rl_safety_content_debit = 2131231672;
    public static final int rl_safety_credit = 2131231629;
    public static final int rl_safety_info_debit = 2131231669;
    public static final int rl_see_agreement_register = 2131231539;
    public static final int rl_support_card = 2131231609;
    public static final int rl_symbol_line1 = 2131231262;
    public static final int rl_symbol_line2 = 2131231269;
    public static final int rl_symbol_line3 = 2131231276;
    public static final int rl_tel_info_debit = 2131231664;
    public static final int rl_tel_info_onuser_tel = 2131231370;
    public static final int rl_tel_info_onuser_usermanage = 2131231399;
    public static final int rl_tel_onuser_tel = 2131231371;
    public static final int rl_tel_onuser_usermanage = 2131231400;
    public static final int rl_telnum_auth_bind_card = 2131231012;
    public static final int rl_telnum_bindcard_credit = 2131231045;
    public static final int rl_telnum_bindcard_debit = 2131231078;
    public static final int rl_telnum_bindcard_result = 2131231133;
    public static final int rl_telnum_credit = 2131231627;
    public static final int rl_telnum_debit = 2131231667;
    public static final int rl_telnum_getpass = 2131231164;
    public static final int rl_telnum_new_change_tel = 2131231338;
    public static final int rl_telnum_old_change_psw = 2131231304;
    public static final int rl_telnum_old_change_tel = 2131231332;
    public static final int rl_user_bindcard_pan = 2131231093;
    public static final int rl_user_content_bindcard_pan = 2131231094;
    public static final int rl_user_content_pay_man = 2131231437;
    public static final int rl_user_getpass = 2131231158;
    public static final int rl_user_input_content_pay_main = 2131231438;
    public static final int rl_user_pay_main = 2131231436;
    public static final int rl_user_register_register = 2131231534;
    public static final int rl_user_tel_bindcard_pan = 2131231097;
    public static final int rl_user_tel_pay_main = 2131231441;
    public static final int rl_user_webvalidcode_bindcard_pan = 2131231099;
    public static final int rl_user_webvalidcode_credit = 2131231648;
    public static final int rl_user_webvalidcode_debit = 2131231681;
    public static final int rl_user_webvalidcode_pay_normal = 2131231443;
    public static final int rl_userinfo_register_result = 2131231583;
    public static final int rl_username_getpass = 2131231162;
    public static final int rl_username_register = 2131231519;
    public static final int rl_username_register_content = 2131231522;
    public static final int rl_username_register_title = 2131231520;
    public static final int rl_userpass_new_change_psw = 2131231297;
    public static final int rl_userpass_old_change_psw = 2131231294;
    public static final int rl_userpass_re_change_psw = 2131231300;
    public static final int rl_userpass_re_register = 2131231529;
    public static final int rl_userpass_re_register_content = 2131231532;
    public static final int rl_userpass_re_register_title = 2131231530;
    public static final int rl_userpass_register = 2131231524;
    public static final int rl_userpass_register_content = 2131231527;
    public static final int rl_userpass_register_title = 2131231525;
    public static final int rl_validcode_change_psw = 2131231310;
    public static final int rl_validcode_change_tel = 2131231341;
    public static final int rl_validcode_getpass = 2131231166;
    /**
     * The validity rows run container, title label, content container. auth_bind_card is
     * 2131231016 to 2131231018, bindcard_credit 2131231052 to 2131231054, and credit 2131231639 to
     * 2131231641.
     */
    public static final int rl_validity_auth_bind_card = 2131231016;
    public static final int rl_validity_bindcard_credit = 2131231052;
    public static final int rl_validity_content_auth_bind_card = 2131231018;
    public static final int rl_validity_content_bindcard_credit = 2131231054;
    public static final int rl_validity_content_credit = 2131231641;
    public static final int rl_validity_credit = 2131231639;
    public static final int rl_webvalidcode_getpass = 2131231169;
    /**
     * The welcome rows run container, title, content. onuser_tel is 2131231358 to 2131231360 and
     * onuser_usermanage 2131231390 to 2131231392. For register_result the tv_ fields are
     * 2131231590 and 2131231591, one above rl_welcome_register_result at 2131231589.
     */
    public static final int rl_welcome_onuser_tel = 2131231358;
    public static final int rl_welcome_onuser_usermanage = 2131231390;
    public static final int rl_welcome_register = 2131231549;
    public static final int rl_welcome_register_content = 2131231552;
    public static final int rl_welcome_register_result = 2131231589;
    public static final int rl_welcome_register_title = 2131231550;
    public static final int routeBtn = 2131230760;
    public static final int routeStatusVf = 2131230831;
    public static final int rowNumLayout = 2131230969;
    public static final int rowTv = 2131230967;
    public static final int salesTv = 2131230915;
    public static final int sceneryView = 2131230815;
    public static final int sceneryViewBottom = 2131230817;
    public static final int sceneryViewTop = 2131230816;
    public static final int seatIv = 2131230774;
    public static final int seatTv = 2131230959;
    public static final int seatsAreaVf = 2131230960;
    public static final int seatsGv = 2131230968;
    public static final int seatsLayout = 2131230965;
    public static final int seatsSv = 2131230964;
    public static final int seatsTouchLayout = 2131230963;
    public static final int selectBtn = 2131230945;
    public static final int selectedIv = 2131230743;
    public static final int sellerStatusIv = 2131230914;
    public static final int sellerTelBtn = 2131230971;
    public static final int send_button = 2131230749;
    public static final int serviceContentTv = 2131230934;
    public static final int serviceLayout = 2131230932;
    public static final int serviceTv = 2131230933;
    public static final int shafaIv = 2131230966;
    public static final int shopLayout = 2131230910;
    public static final int shopNameTv = 2131230913;
    public static final int showTimeBtnBg = 2131230751;
    public static final int showtimeBtnLayout = 2131230885;
    public static final int showtimeGv = 2131230740;
    public static final int showtimeLayout = 2131230737;
    public static final int showtimeTv = 2131230739;
    public static final int showtimeVf = 2131230738;
    public static final int splitTv = 2131230757;
    public static final int spnr_question_register = 2131231559;
    public static final int sqTitleTv = 2131230916;
    public static final int starTitleTv = 2131231722;
    public static final int startupLayout = 2131230779;
    public static final int stopPageBtn = 2131230785;
    public static final int surveyTitleTv = 2131231720;
    /**
     * An sv_ value is not a fixed distance from its header. sv_auth_bind_card (2131231001) is two
     * above rl_header_auth_bind_card (2131230999), while sv_bindcard_result (2131231106) is one
     * above rl_header_bindcard_result (2131231105).
     */
    public static final int sv = 2131230843;
    public static final int sv_auth_bind_card = 2131231001;
    public static final int sv_bindcard_debit = 2131231065;
    public static final int sv_bindcard_pan = 2131231091;
    public static final int sv_bindcard_result = 2131231106;
    public static final int sv_credit = 2131230976;
    public static final int sv_debit = 2131231656;
    public static final int sv_onuser_tel = 2131231350;
    public static final int sv_onuser_usermanage = 2131231383;
    public static final int sv_pay_info = 2131231411;
    public static final int sv_pay_result = 2131231463;
    public static final int sv_pay_result_lose = 2131231493;
    public static final int taobaoIv = 2131230775;
    public static final int taopiao_tab = 2131230780;
    public static final int taskBtn = 2131230823;
    public static final int telBtn = 2131231700;
    public static final int telLayout = 2131230764;
    public static final int telTv = 2131230765;
    public static final int tiaopiaoBtn = 2131230759;
    public static final int tickIv = 2131231709;
    /**
     * ticketDateTv (2131230918) and ticketDateDetailTv (2131230919) sit between dateReduceBtn and
     * dateAddBtn. ticketTimeTv (2131230922) likewise sits between timeReduceBtn and timeAddBtn.
     */
    public static final int ticketDateDetailTv = 2131230919;
    public static final int ticketDateTv = 2131230918;
    public static final int ticketIconIv = 2131230906;
    public static final int ticketInfoVf = 2131230891;
    public static final int ticketListView = 2131230892;
    public static final int ticketLayout = 2131230888;
    public static final int ticketLvLayout = 2131230889;
    public static final int ticketNumTv = 2131230925;
    public static final int ticketTimeTv = 2131230922;
    public static final int ticketTv = 2131230949;
    public static final int ticketlistBtn = 2131230756;
    public static final int timeAddBtn = 2131230923;
    public static final int timeReduceBtn = 2131230921;
    public static final int timeTv = 2131230866;
    public static final int tipText = 2131230804;
    public static final int tipTv = 2131230855;
    public static final int titleTv = 2131230753;
    public static final int titleVf = 2131230884;
    public static final int titleView = 2131230819;
    public static final int topToBottom = 2131230723;
    public static final int totalPriceTv = 2131230951;
    public static final int trafficLayout = 2131230766;
    public static final int trafficTv = 2131230767;
    public static final int transit = 2131230835;
    public static final int tv_card_content_onuser_tel = 2131231368;
    public static final int tv_card_content_onuser_usermanage = 2131231398;
    public static final int tv_card_info_content_auth_bind_card = 2131231008;
    public static final int tv_card_info_content_credit = 2131231623;
    public static final int tv_card_info_content_list_title = 2131231145;
    public static final int tv_card_info_debit = 2131231663;
    public static final int tv_card_item = 2131231613;
    public static final int tv_card_title_onuser_usermanage = 2131231397;
    public static final int tv_card_type_content_bindcard_result = 2131231126;
    public static final int tv_card_type_title_bindcard_result = 2131231125;
    public static final int tv_content_activity_dialog = 2131230995;
    /**
     * tv_date_content_info_pay_result (2131231484) is one above tv_date_title_info_pay_result
     * (2131231483). Across the _pay_result info rows, content labels sit one above their titles.
     */
    public static final int tv_date_content_info_pay_result = 2131231484;
    public static final int tv_date_content_pay_main = 2131231429;
    public static final int tv_date_title_info_pay_result = 2131231483;
    public static final int tv_date_title_pay_main = 2131231428;
    public static final int tv_debit_support_card = 2131231607;
    public static final int tv_default_card_content_list_title = 2131231151;
    public static final int tv_del_card_content_list_title = 2131231156;
    public static final int tv_help_bot_bindcard_result = 2131231137;
    public static final int tv_hint1 = 2131231596;
    public static final int tv_hint2 = 2131231597;
    public static final int tv_hint_register = 2131231517;
    public static final int tv_inc = 2131231602;
    public static final int tv_info_content_pay_main = 2131231432;
    public static final int tv_info_title_pay_main = 2131231431;
    public static final int tv_issuercard_content_bindcard_credit = 2131231041;
    public static final int tv_issuercard_content_bindcard_debit = 2131231074;
    public static final int tv_issuercard_content_bindcard_result = 2131231123;
    public static final int tv_issuercard_title_bindcard_result = 2131231122;
    public static final int tv_login_psw_content_change_tel = 2131231329;
    public static final int tv_merchantname_content_info_pay_result = 2131231475;
    public static final int tv_merchantname_title_info_pay_result = 2131231474;
    public static final int tv_mobilevalidcode_title_onuser_tel = 2131231376;
    public static final int tv_money_content_info_pay_result = 2131231478;
    public static final int tv_money_title_info_pay_result = 2131231477;
    public static final int tv_name_content_getpass = 2131231182;
    public static final int tv_name_content_old_change_tel = 2131231326;
    public static final int tv_name_content_onuser_tel = 2131231357;
    public static final int tv_name_content_onuser_usermanage = 2131231389;
    public static final int tv_name_content_register_result = 2131231588;
    public static final int tv_name_title_getpass = 2131231181;
    public static final int tv_name_title_old_change_tel = 2131231325;
    public static final int tv_name_title_onuser_tel = 2131231356;
    public static final int tv_name_title_onuser_usermanage = 2131231388;
    public static final int tv_name_title_register_result = 2131231587;
    public static final int tv_orderinfo_content_info_pay_result = 2131231487;
    public static final int tv_orderinfo_content_info_pay_result_lose = 2131231505;
    public static final int tv_orderinfo_content_info_register_result = 2131231581;
    public static final int tv_orderinfo_title_info_pay_result = 2131231486;
    public static final int tv_orderinfo_title_info_pay_result_lose = 2131231504;
    public static final int tv_ordermoney_content_pay_main = 2131231423;
    public static final int tv_ordermoney_title_pay_main = 2131231422;
    public static final int tv_ordername_content_pay_main = 2131231420;
    public static final int tv_ordername_title_pay_main = 2131231419;
    public static final int tv_ordernum_content_info_pay_result = 2131231481;
    public static final int tv_ordernum_content_pay_main = 2131231426;
    public static final int tv_ordernum_title_info_pay_result = 2131231480;
    public static final int tv_ordernum_title_pay_main = 2131231425;
    public static final int tv_pan_content_bindcard_result = 2131231129;
    public static final int tv_pan_title_bindcard_result = 2131231128;
    public static final int tv_question_Custem_register = 2131231562;
    public static final int tv_question_info_getpass = 2131231194;
    public static final int tv_question_regiser = 2131231558;
    public static final int tv_question_register = 2131231556;
    public static final int tv_question_title_getpass = 2131231193;
    public static final int tv_register_hint_register = 2131231542;
    public static final int tv_result_bindcard_result = 2131231109;
    public static final int tv_result_content_bindcard_result = 2131231113;
    public static final int tv_result_content_pay_result = 2131231470;
    public static final int tv_result_content_pay_result_lose = 2131231500;
    public static final int tv_result_content_register_result = 2131231577;
    public static final int tv_result_register = 2131231567;
    public static final int tv_result_title_pay_result = 2131231469;
    public static final int tv_result_title_pay_result_lose = 2131231499;
    public static final int tv_safety_content_credit = 2131231634;
    public static final int tv_safety_content_debit = 2131231674;
    public static final int tv_safety_title_credit = 2131231633;
    public static final int tv_safety_title_debit = 2131231673;
    public static final int tv_support = 2131231603;
    public static final int tv_tel_auth_bind_card = 2131231009;
    public static final int tv_tel_bindcard_credit = 2131231042;
    public static final int tv_tel_bindcard_debit = 2131231075;
    public static final int tv_tel_bindcard_result = 2131231130;
    public static final int tv_tel_content_onuser_tel = 2131231373;
    public static final int tv_tel_content_onuser_usermanage = 2131231402;
    public static final int tv_tel_credit = 2131231624;
    public static final int tv_tel_getpass = 2131231183;
    public static final int tv_tel_title_onuser_usermanage = 2131231401;
    public static final int tv_telnum_content_auth_bind_card = 2131231013;
    public static final int tv_telnum_content_bindcard_credit = 2131231047;
    public static final int tv_telnum_content_bindcard_debit = 2131231080;
    public static final int tv_telnum_content_bindcard_result = 2131231135;
    public static final int tv_telnum_content_credit = 2131231628;
    public static final int tv_telnum_content_debit = 2131231668;
    public static final int tv_telnum_content_getpass = 2131231186;
    public static final int tv_telnum_content_old_change_psw = 2131231308;
    public static final int tv_telnum_content_old_change_tel = 2131231336;
    public static final int tv_telnum_new_change_tel = 2131231339;
    public static final int tv_telnum_title_bindcard_credit = 2131231046;
    public static final int tv_telnum_title_bindcard_debit = 2131231079;
    public static final int tv_telnum_title_bindcard_result = 2131231134;
    public static final int tv_telnum_title_old_change_psw = 2131231307;
    public static final int tv_telnum_title_old_change_tel = 2131231335;
    public static final int tv_username_content_register = 2131231523;
    public static final int tv_username_register = 2131231521;
    public static final int tv_userpass_new_change_psw = 2131231298;
    public static final int tv_userpass_old_change_psw = 2131231295;
    public static final int tv_userpass_re_change_psw = 2131231301;
    public static final int tv_userpass_re_register = 2131231531;
    public static final int tv_userpass_register = 2131231526;
    public static final int tv_validcode_change_psw = 2131231311;
    public static final int tv_validcode_change_tel = 2131231342;
    public static final int tv_validity_title_auth_bind_card = 2131231017;
    public static final int tv_validity_title_bindcard_credit = 2131231053;
    public static final int tv_validity_title_credit = 2131231640;
    public static final int tv_version = 2131231601;
    public static final int tv_welcome_content_onuser_tel = 2131231360;
    public static final int tv_welcome_content_onuser_usermanage = 2131231392;
    public static final int tv_welcome_content_register_result = 2131231591;
    public static final int tv_welcome_register = 2131231551;
    public static final int tv_welcome_title_onuser_tel = 2131231359;
    public static final int tv_welcome_title_onuser_usermanage = 2131231391;
    public static final int tv_welcome_title_register_result = 2131231590;
    /**
     * typeIv is 2131230882. typeLayout (2131230880) and typeTv (2131230881) come just before it
     * and divider1 (2131230883) just after.
     */
    public static final int typeIv = 2131230882;
    public static final int typeLayout = 2131230880;
    public static final int typeTv = 2131230881;
    public static final int userTv = 2131230865;
    public static final int validTv = 2131231699;
    public static final int validityTv = 2131230950;
    public static final int versionTv = 2131230820;
    /**
     * viewFlipper holds 2131230794, the value right below posterVf. Other flipper fields such as
     * commentVf and ticketInfoVf are spread through other runs.
     */
    public static final int viewFlipper = 2131230794;
    public static final int walk = 2131230833;
    public static final int warnLayout = 2131230893;
    /**
     * webBtnLayout (2131230840) is between webView (2131230839) and backPageBtn (2131230841).
     * webLayout, two below at 2131230838, begins that run.
     */
    public static final int webBtnLayout = 2131230840;
    public static final int webLayout = 2131230838;
    /**
     * webLoadingPb (2131230786) ends the three-value run of webStatusVf (2131230784), stopPageBtn
     * (2131230785) and webLoadingPb. It sits apart from webView (2131230839).
     */
    public static final int webLoadingPb = 2131230786;
    public static final int webStatusVf = 2131230784;
    public static final int webView = 2131230839;
}
