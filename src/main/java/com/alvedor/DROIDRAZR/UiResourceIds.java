/*
 * Holds 418 public int constants whose values together fill the run 2131492864 to 2131493281, with
 * no gaps and no value used twice. The class has no methods and no instance state, so other code
 * reads each constant through the class name. Each field is static final and set from a literal,
 * which makes it a compile-time constant. The Java compiler therefore copies the number into every
 * class that uses it, and a changed value reaches those callers only after they are recompiled.
 * Declaration order follows neither numeric nor strict alphabetical order, so neighbouring lines
 * often hold distant values.
 */
package com.alvedor.DROIDRAZR;

/**
 * Declared final, so no subclass can add or shadow these constants. No constructor is written, so
 * Java supplies a public no-argument one, but an instance would have no fields of its own to
 * carry.
 */
public final class UiResourceIds {
    /**
     * Values are not sorted by line: ASRButton is 2131493001 while the next line holds 2131493273.
     * Finding a free value or a numeric neighbour therefore means checking the whole file, not
     * just nearby lines.
     */
    public static final int ASRButton = 2131493001;
    /**
     * Every field here is a constant expression, so each one can serve as a case label. Because no
     * two fields share a value, a switch over any mix of them compiles. Giving a new field an
     * existing value would make such a switch fail with a duplicate-label error.
     */
    public static final int ASRDialogTextViewColor = 2131493273;
    public static final int ASRImageViewBtn = 2131493013;
    public static final int ASRListView = 2131493183;
    public static final int ActionBtnStripImageView = 2131493036;
    public static final int AddressImageView = 2131493063;
    public static final int AlertDialogMessageTextView = 2131493235;
    public static final int AtlasbookImageView = 2131493028;
    /**
     * Names are not kept in strict alphabetical order: Atlasbook on the line above precedes Arrive
     * here. A new constant's place in the file carries no meaning for its value.
     */
    public static final int ArrivePlaceNameText = 2131493254;
    public static final int ArrowImageView = 2131493065;
    public static final int ArrowResultItemImageView = 2131493066;
    public static final int BannerImageView = 2131493092;
    public static final int BarImageView = 2131493103;
    public static final int BasicDividerImageView = 2131493097;
    public static final int BlankImageView = 2131493029;
    public static final int BubbleArrowImageView = 2131493030;
    public static final int ButtonBar = 2131493110;
    public static final int ButtonBarBGRelativeLayout = 2131493204;
    public static final int ButtonBarDefaultLayout = 2131493162;
    public static final int CallIncomImageView = 2131493027;
    public static final int CallImageView = 2131493059;
    public static final int CarImageView = 2131493064;
    public static final int CarImageViewBtn = 2131493012;
    /**
     * Paired names do not mean paired values. CarouselBottomButtonRight is 2131492994, and
     * CarouselBottomButtonLeft on the next line is 2131493202, which is 208 higher.
     */
    public static final int CarouselBottomButtonRight = 2131492994;
    public static final int CarouselBottomButtonLeft = 2131493202;
    public static final int CheckGreenImageView = 2131493048;
    public static final int CloseBtnImageView = 2131493033;
    public static final int CommonStyleLinearLayout = 2131493137;
    public static final int CompassImageView = 2131493044;
    public static final int ContactsImageView = 2131493069;
    public static final int CustomAlertDialogLinearLayout = 2131493150;
    public static final int CustomAlertDialogListView = 2131493186;
    public static final int CustomListViewLayout = 2131493168;
    public static final int CustomLinearLayout = 2131493129;
    public static final int CustomLinearLayoutSecondary = 2131493132;
    public static final int DarkDividerImageView = 2131493062;
    public static final int DarkGrayImageView = 2131493072;
    public static final int DarkGrayView = 2131493279;
    public static final int DarkText = 2131493226;
    public static final int DelayInfoTextView = 2131493230;
    public static final int DetourBarButton = 2131493055;
    public static final int DialogInfoImageView = 2131493108;
    public static final int DialogMenuImageView = 2131493053;
    public static final int DirectionImageView = 2131493100;
    public static final int DirectionsMenuImageView = 2131493045;
    public static final int DownloadImageView = 2131493046;
    public static final int DropDownTextView = 2131493243;
    public static final int ExitNumberTextView = 2131493274;
    public static final int EatDrinkDetailListView = 2131493187;
    public static final int EcmNotificationImageView = 2131493096;
    /**
     * Listed in reverse numeric order: the EditTextView variant here is 2131493211, and the
     * AutoCompleteTextView variant on the next line is 2131493210.
     */
    public static final int EditText_NonSSBSearchEditTextView = 2131493211;
    public static final int EditText_NonSSBSearchAutoCompleteTextView = 2131493210;
    public static final int EmailImageView = 2131493077;
    public static final int ErrorDialogScrollView = 2131493207;
    public static final int ErrorItemLinearLayout = 2131493161;
    public static final int FavoritesImageView = 2131493058;
    public static final int FindBarButton = 2131493089;
    public static final int FindBaseViewSearchContainer = 2131493170;
    public static final int FindButton = 2131493004;
    public static final int FindImageView = 2131493080;
    public static final int FindMainItemRelativeLayout = 2131493192;
    public static final int FindViewLinearLayout = 2131493144;
    public static final int FollowMeLinearLayout = 2131493131;
    /**
     * 2131492950 sits inside the run 2131492946 to 2131492952. The other members of that run
     * (ShortcutBtnPort/Land, GoBtnPort/Land, ShowTimeButton, UninstallCityButton) are spread over
     * other lines of the file.
     */
    public static final int FreeDirectBtn = 2131492950;
    /**
     * 2131493281 is the largest value in the class, so the value just past the top of the run is
     * 2131493282.
     */
    public static final int FontColorGrayView = 2131493281;
    public static final int GPSAmberImageView = 2131493102;
    public static final int GoBarButton = 2131493025;
    public static final int GoBtnImageView = 2131493056;
    /**
     * Port and Land values interleave rather than group: ShortcutBtnPort 2131492946, GoBtnPort
     * 2131492947, ShortcutBtnLand 2131492948, GoBtnLand 2131492949.
     */
    public static final int GoBtnLand = 2131492949;
    public static final int GoBtnPort = 2131492947;
    public static final int GoToMapTrayIcon = 2131493118;
    public static final int GrayBgdImageView = 2131493043;
    public static final int GrayImageView = 2131493057;
    public static final int GotoImageView = 2131493054;
    public static final int GotoImageViewBtn = 2131493037;
    public static final int Gray_Stroke_Text_Header = 2131493182;
    public static final int GrayHeaderTextView = 2131493229;
    public static final int HeaderImageView = 2131493093;
    public static final int IconListImageView = 2131493018;
    public static final int IncidentsButton = 2131493008;
    public static final int ImageButtonLeft = 2131492997;
    public static final int ImageViewListBottom = 2131493109;
    public static final int ImageViewListViewDivider = 2131493120;
    public static final int ImageViewMapButton = 2131493111;
    /**
     * ImageViewMapButton is 2131493111, and its suffixed variants follow it directly. ZoomIn is
     * 2131493112, ZoomOut 2131493113, Views 2131493114, LocateMe 2131493115 and List 2131493116,
     * so each variant equals the base plus 1 to 5 in declaration order.
     */
    public static final int ImageViewMapButton_ZoomIn = 2131493112;
    public static final int ImageViewMapButton_ZoomOut = 2131493113;
    public static final int ImageViewMapButton_Views = 2131493114;
    public static final int ImageViewMapButton_LocateMe = 2131493115;
    public static final int ImageViewMapButton_List = 2131493116;
    /**
     * The digits in ImageView_14_12 have no link to its value 2131493084. The same holds for
     * View_9_5 further down, whose value is 2131493278.
     */
    public static final int ImageView_14_12 = 2131493084;
    public static final int ImageView_divider = 2131493098;
    /**
     * ImageView_LG_1 to ImageView_LG_3 hold the consecutive values 2131493121 to 2131493123.
     * LinearLayout_LG_1 to LinearLayout_LG_7 likewise hold 2131493174 to 2131493180.
     */
    public static final int ImageView_LG_1 = 2131493121;
    public static final int ImageView_LG_2 = 2131493122;
    public static final int ImageView_LG_3 = 2131493123;
    /**
     * A Bgd suffix does not mean the next value. MapFeatureImageButtonBgd is 2131493003, while
     * MapFeatureImageButton is 2131492999, four lower and declared after it.
     */
    public static final int ImageButtonRight = 2131493002;
    public static final int FindBaseImageButton = 2131492995;
    public static final int MapFeatureImageButtonBgd = 2131493003;
    public static final int MapFeatureImageButton = 2131492999;
    public static final int LinearLayout_LG_1 = 2131493174;
    public static final int LinearLayout_LG_2 = 2131493175;
    public static final int LinearLayout_LG_3 = 2131493176;
    public static final int LinearLayout_LG_4 = 2131493177;
    public static final int LinearLayout_LG_5 = 2131493178;
    public static final int LinearLayout_LG_6 = 2131493179;
    public static final int LinearLayout_LG_7 = 2131493180;
    public static final int LinearLayoutFindMainLand = 2131493138;
    public static final int LeftArrowImageView = 2131493083;
    public static final int LeftArrowImageViewBtn = 2131493017;
    public static final int ListImageViewBtn = 2131493075;
    public static final int ListImageView = 2131493070;
    /**
     * LocateMeImageView is 2131493009 and LocateMeImageViewBtn is 2131493011. RecentsImageView
     * takes 2131493010 between them, so a name and its Btn variant need not be adjacent in value.
     */
    public static final int LocateMeImageView = 2131493009;
    public static final int LocateMeImageViewBtn = 2131493011;
    public static final int LocWizardLinearLayout = 2131493124;
    public static final int LocWizardLinearLayoutSecondary = 2131493125;
    public static final int LockImageView = 2131493039;
    public static final int LowestGasTextView = 2131493249;
    public static final int MapBarButton = 2131493050;
    public static final int MapBtnBgdImageView = 2131493099;
    public static final int MapButtonBorderRelativeLayout = 2131493197;
    public static final int MapButtonBGRelativeLayout = 2131493191;
    public static final int MapButtonGotoBGRelativeLayout = 2131493198;
    public static final int MapButtonBottonPoiSearchRelativeLayout = 2131493190;
    public static final int MapButtonRelativeLayout = 2131493194;
    public static final int MapBtnImageView = 2131493106;
    /**
     * The MovieGenreListItem variant on the next line is 2131492973, one above this base value
     * 2131492972. Other suffixed pairs, such as the MapFeature buttons, do not follow that
     * pattern.
     */
    public static final int MultiChoiceListItemTextView = 2131492972;
    public static final int MultiChoiceListItemTextView_MovieGenreListItem = 2131492973;
    public static final int MovieCustomWeavableTextView = 2131492988;
    public static final int MovieListSubheaderTextView = 2131493271;
    public static final int MovieListTextView = 2131493272;
    public static final int MoviesImageView = 2131493086;
    public static final int MyHomeImageView = 2131493023;
    public static final int MyWorkImageView = 2131493049;
    public static final int MsgDetailLinearLayout = 2131493142;
    public static final int NavBlueBgdLinearLayout = 2131493128;
    public static final int NavDialogLinearLayout = 2131493160;
    public static final int NavigationRoutelistHeader = 2131493155;
    public static final int NavDetourCompareLinearLayout = 2131493126;
    public static final int NavFooterLinearLayout = 2131493159;
    public static final int NavHeaderLinearLayout = 2131493130;
    public static final int NavImageButton = 2131493005;
    public static final int NavNewDynamicHeaderLinearLayout = 2131493146;
    /**
     * The Primary variant 2131493141 is lower than the unsuffixed NavNewDynamicHeaderLinearLayout
     * on the line above, which is 2131493146.
     */
    public static final int NavNewDynamicHeaderLinearLayoutPrimary = 2131493141;
    public static final int NavRouteHeaderLinearLayout = 2131493134;
    public static final int NavRouteOptImageView = 2131493094;
    public static final int NavManeuverStackturnLinearLayout = 2131493136;
    public static final int NavManeuverViewLinearLayout = 2131493133;
    public static final int NavManeuverStackTurnBGRelativeLayout = 2131493201;
    public static final int NavPedFooterLinearLayout = 2131493147;
    public static final int NavBorderView = 2131493276;
    public static final int NavDividerImageView = 2131493031;
    public static final int NavUncertGPSRelativeLayout = 2131493189;
    public static final int NavImageView = 2131493019;
    public static final int NavArriveModdleContentLinearLayout = 2131493152;
    public static final int NavAlertVertLinearLayout = 2131493139;
    public static final int NavFadingEdgeVertView = 2131493277;
    public static final int NavManeuverLookaheadLinearLayout = 2131493143;
    public static final int NavigationRouteOptionLinearLayout = 2131493148;
    public static final int NavigationTextViewSecondary = 2131493228;
    public static final int NavigationTextView = 2131493227;
    public static final int NearCustomWeavableTextView = 2131492987;
    public static final int NearMeImageView = 2131493047;
    public static final int NearSpinnerImageView = 2131493117;
    public static final int NoGPSImageView = 2131493016;
    public static final int NoGPSwithBgdImageView = 2131493042;
    public static final int NoticeImageView = 2131493101;
    public static final int NotifyImageView = 2131493104;
    public static final int OptionsBarButton = 2131493090;
    public static final int PhoneImageButton = 2131493000;
    public static final int PlaceTrayBorderScrollView = 2131493208;
    public static final int PoiImageView = 2131493007;
    public static final int PoiDevImageView = 2131493026;
    public static final int PopUpTextColor = 2131493270;
    public static final int PoiLinearLayout = 2131493158;
    public static final int PrefCategoryLinearLayout = 2131493151;
    public static final int PrefLinearLayout = 2131493135;
    /**
     * A shared prefix does not group values. Pref_Button is 2131492918, while PrefLinearLayout and
     * PrefShareTrafficLinearLayout sit far higher, at 2131493135 and 2131493127.
     */
    public static final int Pref_Button = 2131492918;
    public static final int PrefShareTrafficLinearLayout = 2131493127;
    public static final int PreferencesListView = 2131493188;
    public static final int PremiumLinearLayout = 2131493157;
    public static final int PrimaryLinearLayout = 2131493156;
    public static final int PrimaryListView = 2131493184;
    public static final int PrimaryScrollView = 2131493205;
    /**
     * PrimaryTextView 2131493220 and its Carousel variant 2131493221 are adjacent.
     * SecondaryTextView, its Carousel variant and its Title variant continue that run at
     * 2131493222 to 2131493224.
     */
    public static final int PrimaryTextView = 2131493220;
    public static final int PrimaryTextView_Carousel = 2131493221;
    public static final int RasterMapviewLinearLayout = 2131493145;
    public static final int RecentsImageView = 2131493010;
    public static final int ResultsGasImageView = 2131493038;
    public static final int ResultViewRelativeLayout = 2131493195;
    public static final int RightArrowImageViewBtn = 2131493087;
    public static final int RightArrowImageView = 2131493074;
    public static final int RSAImageView = 2131493085;
    public static final int RSAScrollView = 2131493206;
    public static final int RouteOptionModeButton = 2131493006;
    public static final int SecondaryGradientLinearLayout = 2131493149;
    public static final int SecondaryTextView = 2131493222;
    public static final int SecondaryTextView_Carousel = 2131493223;
    public static final int SecondaryTextView_Title = 2131493224;
    public static final int SendMsgImageButton = 2131492996;
    /**
     * The MultiLines variant 2131492969 is declared before the base SingleChoiceCheckedTextView,
     * whose value is 2131492968.
     */
    public static final int SingleChoiceCheckedTextViewMultiLines = 2131492969;
    public static final int SingleChoiceCheckedTextView = 2131492968;
    public static final int SeekBarStyle = 2131493212;
    public static final int ShareBarButton = 2131493081;
    public static final int ShareImageView = 2131493014;
    public static final int ShowTimeButton = 2131492951;
    public static final int ShortcutBtnLand = 2131492948;
    public static final int ShortcutBtnPort = 2131492946;
    public static final int SkyView = 2131493280;
    public static final int SpinnerText = 2131492931;
    public static final int StandardDropDownItem = 2131492934;
    public static final int StandardSpinner = 2131492933;
    public static final int StandartDividerImageView = 2131493035;
    public static final int StandardSpinnerItem = 2131492932;
    public static final int StarImageView = 2131493022;
    public static final int StartUpImageView = 2131493073;
    public static final int SubheaderDividerImageView = 2131493107;
    public static final int SummaryBarButton = 2131493060;
    public static final int SSBClearImageView = 2131493082;
    public static final int SSBEmptySpace = 2131493163;
    public static final int SSBHeight = 2131493173;
    public static final int SSBLinearLayout = 2131493165;
    public static final int SSBLinearLayoutLand = 2131493166;
    /**
     * SSBLinearLayoutPort is 2131493164, below SSBLinearLayout 2131493165 and SSBLinearLayoutLand
     * 2131493166. This ordering differs from the GoBtn and ShortcutBtn pairs above, where a Port
     * value is always lower than its Land value.
     */
    public static final int SSBLinearLayoutPort = 2131493164;
    public static final int SSBMapModeContainer = 2131493172;
    public static final int SSBSuggestionTextView = 2131493225;
    public static final int SSBView = 2131493167;
    public static final int SearchBoxViewNonSSBWithMargins = 2131493171;
    public static final int SearchBoxViewNonSSB = 2131493169;
    public static final int suggestionItem = 2131493154;
    public static final int TextViewAddressInfo = 2131493262;
    public static final int TextViewAlertMsg2 = 2131493255;
    public static final int TextViewAlertMsg = 2131493253;
    public static final int TextViewBasicInfo_Title = 2131493257;
    public static final int TextViewBasicInfo = 2131493256;
    public static final int TextViewButton = 2131493246;
    public static final int TextViewCustomInfo = 2131493233;
    public static final int TextViewDefaultInfo = 2131493251;
    public static final int TextViewDefaultMsg = 2131493250;
    public static final int TextViewDescription = 2131493245;
    public static final int TextViewDetails = 2131493231;
    public static final int TextViewDetailsBGD = 2131493213;
    public static final int TextViewDialogMsg = 2131493248;
    public static final int TextViewFooterInfo = 2131493215;
    public static final int TextViewFooter = 2131493258;
    public static final int TextViewFootnote = 2131493247;
    public static final int TextViewGeneralInfo = 2131493214;
    public static final int TextViewInstructions = 2131493252;
    public static final int TextViewLink = 2131493240;
    public static final int TextViewLocationInfo = 2131493217;
    public static final int TextViewMasterGrayInfo = 2131493244;
    public static final int TextViewMasterInfo = 2131493218;
    public static final int TextViewManeuverInfo = 2131493238;
    public static final int TextViewNotification = 2131493241;
    public static final int TextViewNotifyMsg = 2131493260;
    public static final int TextViewPriceItem = 2131493234;
    public static final int TextViewPrefTitle = 2131493237;
    public static final int TextViewPrimaryItem = 2131493265;
    public static final int TextViewRegularInfo = 2131493232;
    public static final int TextViewRoadName = 2131493259;
    public static final int TextViewSecondaryInfo = 2131493216;
    public static final int TextViewServiceInfo = 2131493264;
    public static final int TextViewServiceMsg = 2131493242;
    public static final int TextViewSuggestion = 2131493239;
    public static final int TextViewTitle = 2131493261;
    public static final int TextViewTrafficDelayTime = 2131493219;
    public static final int TextView_ButtonBar = 2131493266;
    public static final int TextView_Weather = 2131493267;
    public static final int TextView_Weather_2 = 2131493268;
    /**
     * The Theme_PageButton_ buttons fill 2131492953 to 2131492961, but in a different order from
     * the lines. For example, SmallButton1 (2131492953) comes last on its line group, and
     * LargeButton1 (2131492955) comes first.
     */
    public static final int Theme_PageButton_LargeButton1 = 2131492955;
    public static final int Theme_PageButton_LargeButton = 2131492956;
    public static final int Theme_PageButton_NavArrivalButton = 2131492961;
    public static final int Theme_PageButton1_PairButton = 2131492958;
    public static final int Theme_PageButton_PairButton = 2131492957;
    public static final int Theme_PageButton_MediumButton = 2131492959;
    public static final int Theme_PageButton_ViewRouteBtnLand = 2131492960;
    public static final int Theme_PageButton_SmallButton1 = 2131492953;
    public static final int Theme_PageButton_SmallButton = 2131492954;
    public static final int ThreedPreviewImageView = 2131493091;
    public static final int TitleVariableBackground = 2131493269;
    public static final int TrafficCongRedImageView = 2131493088;
    public static final int TrafficDelayGrayImageView = 2131493076;
    public static final int TrafficDelayGreenImageView = 2131493052;
    public static final int TrafficDelayImageView = 2131493032;
    public static final int TrafficGrnYlwImageView = 2131493079;
    public static final int TrafficGreenImageView = 2131493041;
    public static final int TrafficOnImageView = 2131493105;
    public static final int TrafficOrangeImageView = 2131493068;
    public static final int TransparentBlackText = 2131493275;
    public static final int TrayImageButton = 2131492998;
    public static final int TripSummaryTextScrollView = 2131493209;
    public static final int UninstallCityButton = 2131492952;
    public static final int UpgradeButton = 2131493061;
    /**
     * Animation holds 2131492888, near the bottom of the run. Low and high values are mixed on the
     * lines both above and below, and together they make up the one gapless run.
     */
    public static final int Animation = 2131492888;
    public static final int Button = 2131492917;
    public static final int CustomTextViewWithScrollHeader = 2131492985;
    public static final int CustomTextViewWithScrollRouteInfoHeader = 2131492986;
    public static final int Theme_Dialog = 2131492893;
    public static final int Theme_BaseDialog = 2131492894;
    public static final int Theme_CustomDialog = 2131492895;
    /**
     * Theme_PageButton, Theme_PageButton1 and Theme_PageButton2 hold 2131492935, 2131492936 and
     * 2131492937. Here the suffix digit matches the offset from the unsuffixed name.
     */
    public static final int Theme_PageButton = 2131492935;
    public static final int Theme_PageButton1 = 2131492936;
    public static final int Theme_PageButton2 = 2131492937;
    public static final int button_dlg = 2131492926;
    public static final int checkbox = 2131492925;
    public static final int descriptive = 2131492920;
    public static final int descriptive_unit = 2131492922;
    public static final int descriptive_value = 2131492921;
    public static final int horizontalProgressBar = 2131492927;
    public static final int CategoryCheckedTextView = 2131492971;
    public static final int CheckBoxEulaStyle = 2131492963;
    public static final int CheckBoxPreferenceStyle = 2131492964;
    public static final int CheckBoxVolumeStyle = 2131492962;
    public static final int CheckedTextViewItemStyle = 2131492967;
    public static final int CheckedTextViewPrefItemStyle = 2131492970;
    public static final int CheckedTextViewPrefStyle = 2131492965;
    public static final int ContextListView = 2131492907;
    public static final int CustomCustomScrollView = 2131492975;
    public static final int CustomDialogTitle = 2131492974;
    public static final int CustomLinkedTextViewMsgStyle = 2131492976;
    public static final int CustomLinkedTextView_2_2 = 2131492977;
    public static final int CustomMapLayer = 2131492978;
    public static final int CustomNavigationDirectionSpeedInfoView = 2131492979;
    public static final int CustomNavigationFooterSpeedInfoView = 2131492980;
    public static final int CustomSearchEditTextView = 2131492981;
    public static final int CustomTextViewWithScrollDynamicHeader = 2131492983;
    public static final int CustomTextViewWithScrollNavigationHeader = 2131492984;
    public static final int CustomTextViewWithScrollRoutelistHeader = 2131492982;
    public static final int CustomWeavableTextView = 2131492990;
    public static final int DetailViewLandscapeText = 2131492945;
    public static final int DetailViewLargeText = 2131492943;
    public static final int DetailViewLargeText_Title = 2131492944;
    public static final int DialogListItemTextView = 2131492966;
    public static final int DialogListView = 2131492908;
    public static final int EditText = 2131492909;
    /**
     * EditTextStyle holds 2131492864, the smallest value in the class. Subtracting it from any
     * value here gives a number from 0 to 417. For example, EditTextStyle gives 0, Animation gives
     * 24 and FontColorGrayView gives 417.
     */
    public static final int EditTextStyle = 2131492864;
    public static final int EditText_SSB = 2131492910;
    public static final int EditText_SSBActivity = 2131492911;
    public static final int FeatureCustomWeavableTextView = 2131492989;
    public static final int ImageButton = 2131492919;
    public static final int ItemSelectorLinearLayout = 2131493153;
    public static final int ItemTextView = 2131493236;
    public static final int LabelHeaderStyle = 2131492870;
    public static final int LabelMessageStyle = 2131492869;
    public static final int LabelNoticeStyle = 2131492879;
    public static final int LabelStyle = 2131492868;
    public static final int LabelStyle17 = 2131492871;
    /**
     * LabelStyle17, 18, 20, 21 and 22 hold 2131492871 to 2131492875. The numbers in the names skip
     * 19 but the values do not, so a name's digits cannot be used to compute its value.
     */
    public static final int LabelStyle18 = 2131492872;
    public static final int LabelStyle20 = 2131492873;
    public static final int LabelStyle21 = 2131492874;
    public static final int LabelStyle22 = 2131492875;
    public static final int LabelStyleNormal = 2131492876;
    public static final int ListViewLayoutStyle = 2131492940;
    public static final int ListViewSectionListItem = 2131492941;
    public static final int ListViewSubHeader = 2131492942;
    public static final int MapTextBubbleNormal = 2131492877;
    public static final int MapTextBubbleSmall = 2131492878;
    public static final int MessageCounterStyle = 2131492880;
    public static final int NavDetourCompareListView = 2131493185;
    public static final int NavDirectionImageView = 2131493040;
    public static final int NavFooterCustomWeavableTextView = 2131492991;
    public static final int NavFooterFrameLayoutPrimary = 2131492992;
    public static final int NavFooterFrameLayoutSecondary = 2131492993;
    public static final int PrefRoamingLinearLayout = 2131493140;
    /**
     * TextStyle18 is 2131492866, one above TextStyle8 on the next line at 2131492865. The names'
     * digits have no bearing on the order of the values.
     */
    public static final int TextStyle18 = 2131492866;
    public static final int TextStyle8 = 2131492865;
    public static final int TextStyleWeather = 2131492867;
    /**
     * Java names are case-sensitive, so Theme_Slide, Theme_Rotate and Theme_Scale are distinct
     * from the lowercase slide, rotate and scale below. Theme_Slide, Theme_Rotate and Theme_Scale
     * hold 2131492882 to 2131492884, while the lowercase three hold 2131492886, 2131492891 and
     * 2131492890.
     */
    public static final int Theme = 2131492881;
    public static final int Theme_Button = 2131492898;
    public static final int Theme_Button2 = 2131492899;
    public static final int Theme_Light = 2131492901;
    public static final int Theme_Med = 2131492900;
    public static final int Theme_PageButtonContainer = 2131492939;
    public static final int Theme_PageButtonNoBoder = 2131492938;
    public static final int Theme_RatingBar = 2131492902;
    public static final int Theme_Rotate = 2131492883;
    public static final int Theme_Scale = 2131492884;
    public static final int Theme_Slide = 2131492882;
    public static final int Theme_Title = 2131492897;
    public static final int Theme_TitleNoBG = 2131492896;
    public static final int Theme_Translucent1 = 2131492885;
    public static final int Theme_customTheme = 2131492912;
    public static final int Theme_progressbar = 2131492903;
    public static final int Theme_vzTitled = 2131492904;
    public static final int VZTextAppearance_WindowTitle = 2131492916;
    public static final int VZTitle = 2131492913;
    public static final int VZWindowTitle = 2131492915;
    public static final int View_9_5 = 2131493278;
    public static final int ViewsButton = 2131493095;
    public static final int ViewsImageView = 2131493021;
    public static final int ViewsMapTrayIcon = 2131493119;
    public static final int VolumeDialogImageView = 2131493078;
    public static final int WarningImageView = 2131493034;
    public static final int WeatherDetailItemRelativeLayout = 2131493193;
    public static final int WiFiImageView = 2131493020;
    public static final int Widget = 2131492905;
    public static final int Widget_ListView = 2131492906;
    public static final int WindowTitle = 2131492914;
    /**
     * The FollowMe zoom layouts are not beside their plain counterparts. ZoomInBGRelativeLayout is
     * 2131493200 and its FollowMe form is 2131493203, while ZoomOutBGRelativeLayout is 2131493196
     * and its FollowMe form is 2131493199.
     */
    public static final int ZoomInBGFollowMeRelativeLayout = 2131493203;
    public static final int ZoomInBGRelativeLayout = 2131493200;
    public static final int ZoomInImageView = 2131493071;
    public static final int ZoomInImageViewBtn = 2131493024;
    public static final int ZoomOutBGFollowMeRelativeLayout = 2131493199;
    public static final int ZoomOutBGRelativeLayout = 2131493196;
    public static final int ZoomOutImageView = 2131493015;
    public static final int ZoomOutImageViewBgd = 2131493051;
    public static final int ZoomOutImageViewBtn = 2131493067;
    /**
     * autoDismissFadeOut holds 2131492887, directly below Animation's 2131492888 even though the
     * two are declared far apart.
     */
    public static final int autoDismissFadeOut = 2131492887;
    public static final int body = 2131492924;
    public static final int custom_list_view_item = 2131493263;
    public static final int progressBar = 2131492929;
    public static final int radio_btn = 2131492928;
    /**
     * rotate (2131492891) and scale (2131492890) are listed in reverse numeric order. translucent
     * on a later line takes the next value, 2131492892.
     */
    public static final int rotate = 2131492891;
    public static final int scale = 2131492890;
    public static final int slide = 2131492886;
    public static final int slide1 = 2131492889;
    public static final int tab_divider = 2131493181;
    public static final int text_btn = 2131492930;
    public static final int translucent = 2131492892;
    /**
     * volume_dialog (2131492923) and VolumeDialogImageView (2131493078) are separate constants
     * with unrelated values, despite their similar words.
     */
    public static final int volume_dialog = 2131492923;
}
