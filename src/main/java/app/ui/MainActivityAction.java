/*
 * Runs one of the main activity's navigation or page-building steps each time invoke is called,
 * choosing the step from an integer id fixed at construction. Code that needs a no-argument
 * callback receives an instance, and the feedback page built here creates one with id 24 for its
 * own title bar. Most ids forward to a single MainActivity method. Ids 0 and 12 pick their target
 * from stored strings, 14 clamps a field, 19 and 26 rewrite activity fields before showing page 1,
 * and 20 builds the feedback screen inline. The held activity's fields are the only state the
 * branches share.
 */
package app.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import card.ListUtils;
import app.ledger.text.TextUtils2;
import com.codex.mifengledger.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import util.CheckState;
import util.Strings;

import java.util.List;

/**
 * Runs one of the main screen's click handlers, chosen by actionId. Every branch returns
 * Unit.INSTANCE.
 */
public final class MainActivityAction implements Function0 {
    /**
     * Selects the branch in invoke. Any int is accepted, and a value with no matching case falls
     * through to the default branch.
     */
    public final int actionId;
    /**
     * Every branch dereferences this activity, so it must not be null. Branches read and write its
     * public fields directly as well as calling its methods.
     */
    public final MainActivity activity;

    /**
     * Stores both arguments as given, without validation. The same activity and id are then used
     * on every later invoke.
     */
    public MainActivityAction(MainActivity mainActivity, int i) {
        actionId = i;
        activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // These locals shadow the fields. Settings is reused by ids 1, 6 and 24, and Statistics by
        // ids 22 and 25.
        int actionId = this.actionId;
        PageTab statistics = PageTab.Statistics;
        PageTab settings = PageTab.Settings;
        MainActivity activity = this.activity;
        // Each action id stands for one click handler of the main screen.
        switch (actionId) {
            case 0:
                // Chooses between two startup-agreement dialogs. Only when the stored key matches
                // the literal is the second variant shown; any other value, including a different
                // key, takes the first.
                if (Strings.same(activity.agreementPrefKey, "startupAgreementRequired")) activity.showStartupAgreement2();
                else activity.showStartupAgreement();

        break;
        case 1:
                // Ids 1, 6 and 24 all switch to the Settings tab.
                activity.showScreen(settings);

        break;
        case 2:
                // The result is discarded, but the call dereferences activity before the static
                // call below, so a null activity fails here.
                activity.getClass();
                // Opens the user-agreement page through the static helper: the activity, a short
                // title, a page heading, then the full body text. The body lives only in this
                // literal, so wording changes are made here.
                MainActivity.showAgreementPage(activity, "用户协议", "糖豆记工用户协议", "欢迎您使用糖豆记工（详见定义条款）为您提供的服务。\n为了保障您的权益，请在使用糖豆记工服务（详见定义条款）前，详细阅读并理解本协议（详见定义条款）的所有内容，特别是免除或者限制责任的条款、争议解决和法律适用条款以及开通或使用某项服务的单独协议，及选择接受或不接受的部分。一旦您采取以合理的理解表明您希望与糖豆记工平台运营者（详见定义条款）签订本协议的行为（例如，点击按钮上书写“同意《糖豆记工使用协议》”或类似文字，页面上同时列明了本协议的内容或者可以有效展示本协议内容的链接；或您下载、安装、获取/激活、登录含服务内容的糖豆记工并使用服务），即视为您已充分阅读、理解并接受本协议的全部内容，并与糖豆记工达成协议。如您对本协议有任何疑问的，应向糖豆记工客服咨询。如果您不同意本协议的约定，可能会影响您使用糖豆记工为您提供的部分服务，建议您立即停止使用糖豆记工服务。\n您与糖豆记工达成协议后，您承诺接受并遵守本协议的约定，并不得以未阅读本协议的内容或者未获得平台对您问询的解答等理由，主张本协议无效，或要求撤销本协议。在本协议履行过程中，糖豆记工可以依其单独判断暂时停止提供、限制或改变平台服务。一旦本协议的内容发生变动，糖豆记工将通过平台公布最新的服务协议，不再向您作个别通知。如果您不同意糖豆记工对本服务协议所做的修改，您有权停止使用糖豆记工服务。如果您继续使用糖豆记工服务，则视为您接受糖豆记工对本协议所做的修改，并应遵照修改后的协议执行。您知晓，有关服务产生的相关争议受您和其他主体签订服务协议约束并依据相应服务协议来处理。\n本协议内容包括协议正文、法律声明、糖豆记工规则及所有糖豆记工已经发布或将来可能发布的各类规则、公告或通知（以下简称“本协议”）。所有规则为本协议不可分割的组成部分，与协议正文具有同等 法律效力。\n定义：\n1.糖豆记工：包括但不限于网址为service-portal.example、和/或糖豆记工指定的其他网址及其移动客户端“糖豆记工Pro”“糖豆记工”等各移动客户端以及以APP形式提供的操作环境。用户注册或使用前述网站或客户端时，则糖豆记工仅指相应的网站或客户端。本协议同样适用未来或未列明的采用糖豆记工账号体系的网址或移动客户端服务。\n2.糖豆记工账号体系：指您按照糖豆记工提供的方式取得的，供您使用糖豆记工服务的编号，糖豆记工账号体系可用于登陆以上各平台。糖豆记工账号登录名可以是您的手机号码，此外糖豆记工账号体系也支持您选择通过第三方平台授权登陆。\n3.糖豆记工运营者：包括但不限于示例数据服务集团。本协议项下，糖豆记工经营者可能根据糖豆记工的业务调整而发生变更，变更后的糖豆记工经营者与您共同履行本协议并向您提供服务，糖豆记工经营者的变更不会影响您本协议项下的权益。糖豆记工经营者还有可能因为提供新的糖豆记工服务而新增，如您使用新增的糖豆记工服务的，视为您同意新增的糖豆记工经营者与您共同履行本协议。发生争议时，您可根据您具体使用的服务及对您权益产生影响的具体行为对象确定与您履约的主体及争议相对方。\n4．糖豆记工服务：糖豆记工基于互联网，以包含糖豆记工网站、移动客户端等在内的各种形态（包括未来技术发展出现的新的服务形态）向您提供的各项服务。\n5．糖豆记工注册协议：本协议内容包括协议正文、法律声明、平台规则及所有平台已经发布或将来可能发布的各类规则、公告或通知。\n6．糖豆记工规则：包括在糖豆记工已经发布及后续发布的全部规则、解读、公告等内容以及糖豆记工在论坛、帮助中心内发布的各类规则、实施细则、流程说明等。\n一、账户注册及使用\n1、您确认，在您开始注册程序使用平台服务前，您应当具备中华人民共和国法律规定的与您行为相适应的民事行为能力并符合本协议第二条糖豆记工用户中要求的其他条件。若您不具备前述与您行为相适应的民事行为能力，则您及您的监护人应依照法律规定承担因此而导致的一切后果。\n2、您设置的用户名不得违反国家法律法规及糖豆记工规则关于用户名的管理规定，否则糖豆记工可回收您的用户名。用户名的回收不影响您以邮箱、手机号码登录糖豆记工并使用糖豆记工服务。\n3、您的注册账户为您自行设置并由您保管，除本协议或法律法规另有约定的情形外，糖豆记工任何时候均不会主动要求您提供您的账户密码。您注册了糖豆记工账户则视为糖豆记工用户，建议您务必保管好您的糖豆记工账户，并确保您在每个上网时段结束时退出登录并以正确步骤离开糖豆记工。注册账户因您主动泄露或因您遭受他人攻击、诈骗等行为导致的损失及后果，糖豆记工并不承担责任，您应通过司法、行政等救济途径向侵权行为人追偿。\n4、您不得将在糖豆记工注册获得的账户借给他人使用，否则您应承担由此产生的全部责任，并与实际使用人承担连带责任。\n5、您同意，在应国家司法机关、行政机关的要求下、紧急情况下或其他符合国家法律法规明确规定的情形下，糖豆记工有权在未告知您的情形下使用您的注册信息、用户名、密码等信息，登录进入您的注册账户，进行证据保全，包括但不限于公证、见证等。\n二、糖豆记工用户\n1、糖豆记工用户应遵循诚实守信、责任自负、风险自担的原则承担使用糖豆记工服务所产生的风险，在使用服务应当同时具备以下条件：\n（1）具有完全民事权利和民事行为能力，能够独立承担民事责任的自然人、法人或其他组织；\n（2）按照相关法律法规及糖豆记工要求进行实名注册；\n（3）相应法律法规及糖豆记工规定、及糖豆记工有关协议约定的其他条件。\n2、糖豆记工有权要求糖豆记工用户提供真实、准确、完整、合法有效的个人信息，用户同意糖豆记工可自行或委托第三方信息服务糖豆记工（包括但不限于征信机构、中国支付清算协会互联网金融风险信息共享系统、中国人民银行金融信用信息基础数据库、公安部公民身份信息数据库、其他互联网数据糖豆记工等）查询、采集、使用、识别、处理与糖豆记工用户个人信息、个人征信信息及其他反应糖豆记工用户信用状况的信息，包括但不限于个人基本信息、借贷交易信息、银行卡交易信息、手机账单信息、通讯记录信息、短信信息、电商交易信息、公积金、公用事业信息、央行征信报告、能够联系到个人的实体地址、电子邮箱地址、微信号、反欺诈信息等。\n3、糖豆记工用户在使用服务时将生成其个人的糖豆记工账户（以下简称“糖豆记工账户”），糖豆记工账户将记载糖豆记工用户在糖豆记工的所有活动，是糖豆记工用户登陆糖豆记工并使用服务时的唯一账户。该用户账号和密码由糖豆记工用户负责保管；用户应当对以其用户账号进行的所有活动和事件负法律责任。\n4、每个糖豆记工用户有义务维持并更新糖豆记工用户的资料，确保其为真实、最新、有效及完整；承诺按约定如实报告影响或可能影响交易对方权益、糖豆记工提供服务的重大信息。若糖豆记工用户提供任何错误、虚假、过时或不完整的资料，或者糖豆记工依其独立判断怀疑资料为错误、虚假、过时或不完整，糖豆记工有权暂停或终止或以其他方式限制糖豆记工用户的糖豆记工账户，并拒绝糖豆记工用户使用糖豆记工服务的部分或全部功能。在此情况下，糖豆记工不承担任何责任，并且糖豆记工用户或其监护人同意负担用户及糖豆记工因此所产生的直接或间接的任何支出或损失。 如因糖豆记工用户未及时更新基本资料，导致糖豆记工服务无法提供或提供时发生任何错误，糖豆记工用户不得将此作为取消交易或拒绝付款的理由，糖豆记工亦不承担任何责任，所有后果应由糖豆记工用户承担。\n5、糖豆记工方有权对糖豆记工用户采取措施防范欺诈行为，发现欺诈行为或其他损害其他糖豆记工用户利益的情形，糖豆记工有权立即终止该糖豆记工用户继续使用糖豆记工活动并要求用户承担糖豆记工因此而导致的一切支出或损失。\n6、糖豆记工服务的部分内容需要糖豆记工用户根据糖豆记工要求完成身份认证及银行卡认证，未进行身份认证及/或银行卡认证的糖豆记工用户将无法使用该部分及相关的糖豆记工服务。因未能完成认证而无法享受糖豆记工服务造成的损失，糖豆记工不承担任何责任。\n7、糖豆记工对于糖豆记工用户的通知及任何其他的协议、告示或其他关于糖豆记工用户使用糖豆记工账户及服务的通知，糖豆记工用户同意糖豆记工可通过糖豆记工平台公告、电子邮件、手机短信、无线通讯装置等电子方式或常规的信件传递、电话通讯等方式进行，该等通知于发送之日视为已送达收件人。因信息传输等原因导致糖豆记工用户未在前述通知发出当日收到该等通知的，糖豆记工不承担责任。\n三、糖豆记工服务内容\n1、糖豆记工服务由糖豆记工运营者提供并受各自相应服务协议约束，糖豆记工运营者可以根据业务发展需要，调整提供服务种类，糖豆记工将为用户提供以下服务：\n（1）第三方信息展示服务，第三方信息展示服务的内容不代表糖豆记工运营者对内容进行过任何实质性审查或者进行任何明示或暗示的推荐，用户根据自主判断点击第三方展示信息并决定是否进行后续操作。糖豆记工用户点击了第三方展示信息后，会自动跳转到第三方自有网站或者移动客户端进行进一步信息确认或交易。\n（2）根据用户或用户授权的第三方指令，为用户提供信息发布、交易管理、交易撮合等交易辅助服务。\n（3）提供手动记账，通过明细、报表统计、账单等一系列功能，帮助用户方便快捷地管理自己的财务状况。\n2、用户知晓、理解并同意：糖豆记工将为糖豆记工用户提供通过本糖豆记工点击第三方平台交易后的交易信息采集服务。糖豆记工通过糖豆记工用户以及第三方平台的授权，从第三方网站采集糖豆记工用户的相关交易信息，由于数据来自第三方网站，因此糖豆记工不对信息的准确、完整、合法性作出保证，也不承担相关责任，糖豆记工用户应依其独立判断做出决策。若由于技术或者无法获得第三方平台授权等原因，造成数据无法采集的，糖豆记工不承担任何责任，糖豆记工用户应当自行到相关平台进行交易信息查询。\n3、糖豆记工仅对发布的信息承担表面审查责任，不对信息的准确、完整、合法性作出保证，也不构成对任何第三方交易平台的推荐或进行实质性审查，糖豆记工用户应依其独立判断做出决策，糖豆记工不承担任何责任。 糖豆记工用户根据糖豆记工发布的信息与第三方进行交易的，产生的风险由糖豆记工用户自行承担，糖豆记工用户无权据此向糖豆记工提出任何法律主张。在交易过程中，糖豆记工用户与第三方之间发生的纠纷，由纠纷各方自行解决，糖豆记工不承担任何责任。\n4、糖豆记工用户知晓，通过糖豆记工上点击进入第三方平台获取相关信息、服务并和该第三方平台进行交易并签订相应合同，该合同仅对第三方平台以及糖豆记工用户和相关主体产生法律效力，糖豆记工用户应当谨慎阅读合同并独立作出判断。糖豆记工在该交易中作为信息提供方不承担上述所述交易中的任何责任和损失，糖豆记工用户同样知晓，将第三方平台信息放置到糖豆记工中并不代表糖豆记工对该第三方平台进行了任何实质性的审核或推荐该第三方平台，糖豆记工仅对第三方平台的提供的信息进行形式审核。\n5、糖豆记工用户理解并同意，糖豆记工向糖豆记工用户提供信息展示服务。糖豆记工对用户通过糖豆记工点击进入的第三方糖豆记工上进行的投资交易行为及后果不承担任何责任，糖豆记工无法也没有义务保证糖豆记工用户第三方平台达成的交易一定能够获得相应收益，糖豆记工用户因前述原因导致的损失（包括但不限于本金、利息、手续费等损失）由糖豆记工用户自行承担，糖豆记工不承担责任。\n6、糖豆记工用户同意，糖豆记工有权在提供糖豆记工服务过程中以各种方式投放各种商业性广告或其他任何类型的宣传推广信息（包括商业与非商业信息，包括但不限于在糖豆记工的任何页面上投放广告），糖豆记工用户同意接受糖豆记工通过电子邮件、通讯地址、移动电话、QQ、微信或其他方式向糖豆记工用户发送相关商业信息。如不需要糖豆记工推送相关信息，糖豆记工用户可联系糖豆记工客服或按照糖豆记工系统提示取消该服务。\n7、糖豆记工无需糖豆记工用户同意即可向糖豆记工关联实体转让与糖豆记工有关的全部或部分权利和义务。未经糖豆记工事先书面同意，糖豆记工用户不得转让其在本协议项下的任何权利和义务。\n四、 糖豆记工用户依法言行义务\n1、本协议依据国家相关法律法规规章制定，糖豆记工用户同意并承诺将严格遵守以下义务：\n（1）不得传输或发表：煽动抗拒、破坏宪法和法律、行政法规实施的言论，煽动颠覆国家政权，推翻社会主义制度的言论，煽动分裂国家、破坏国家统一的言论，煽动民族仇恨、民族歧视、破坏民族团结的言论；\n（2）从中国大陆向境外传输资料信息时必须符合中国有关法规；\n（3）不得利用糖豆记工从事洗钱、窃取商业秘密、窃取个人信息等违法犯罪活动；\n（4）不得干扰糖豆记工的正常运转，不得侵入糖豆记工或国家计算机信息系统；\n（5）不得传输或发表任何违法犯罪的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、伤害性的、庸俗的，淫秽的、不文明的等信息资料；\n（6）不得传输或发表损害国家社会公共利益和涉及国家安全的信息资料或言论；\n（7）不得教唆他人从事本条所禁止的行为；\n（8）不得利用在糖豆记工注册的账户进行牟利性经营活动；\n（9）不得发布任何侵犯他人著作权、商标权等知识产权或合法权利的内容。\n2、若您未遵守以上规定，糖豆记工有权作出独立判断并采取暂停或关闭账户、将违约或失信行为记录信用资料等措施，糖豆记工有权在任何形式的媒体上公布。您须对自己在网上的言论和行为承担法律责任。\n五、信息授权及隐私权保护\n1、糖豆记工在此提醒糖豆记工用户：根据行业惯例，第三方平台通常自行或委托第三方信息服务平台（包括但不限于征信机构、中国支付清算协会互联网金融风险信息共享系统、中国人民银行金融信用信息基础数据库、公安部公民身份信息数据库、其他互联网数据糖豆记工等）查询、采集、使用、识别、处理与糖豆记工用户个人信息、个人征信信息及其他反应甲方信用状况的信息，包括但不限于个人基本信息、借贷交易信息、银行卡交易信息、手机账单信息、通讯记录信息、短信信息、电商交易信息、社保、公积金信息、公用事业信息、央行征信报告、能够联系到个人的实体地址、电子邮箱地址、微信号、反欺诈信息交叉验证等信息。用户经糖豆记工引导，直接将相关信息提交、授权给第三方平台而非本糖豆记工，糖豆记工不承担因此带来的法律责任。\n2、糖豆记工用户同意并授权糖豆记工可将本协议中约定部分业务服务外包给其他合作第三方，并为此目的将糖豆记工用户个人信息提供给该合作第三方，且该业务第三方享有糖豆记工在本合同项下的权利和授权，糖豆记工用户违反本协议或糖豆记工相关规则的，由此可能造成的糖豆记工用户任何损失，糖豆记工及合作的第三方不承担法律责任。\n3、糖豆记工用户知晓、理解并同意授权糖豆记工采集、分析用户自愿提供输入的个人财务或账务信息以及获得用户及第三方平台授权采集的交易信息并采取合理的保密措施并授权糖豆记工运用该数据进行商业分析。\n4、根据法律规定及合理商业习惯，在糖豆记工计划与其他公司合并或被其收购或进行其他资本市场活动（包括但不限于IPO，债券发行）时，以及其他情形下糖豆记工需要接受来自其他主体的尽职调查时，糖豆记工会把糖豆记工用户的信息提供给必要的主体，但糖豆记工会通过和这些主体签署保密协议等方式要求其对糖豆记工用户的个人信息采取合理的保密措施。\n六、免责声明\n1、 除非另有书面协议约定，糖豆记工在任何情况下，对用户使用本糖豆记工服务而产生的任何形式的直接或间接损失均不承担法律责任，包括但不限于资金损失、利润损失、服务中断损失等。\n2、 任何糖豆记工之外的第三方所提供的服务，其服务品质及内容由该第三方自行、独立负责。\n3、 因不可抗力或服务器死机、网络故障、数据库故障、软件升级或发生自然灾害、战争、恐怖袭击或者其他无法控制的事件等问题造成的服务中断和对用户个人数据及资料造成的损失，糖豆记工不承担任何责任，亦不予赔偿。\n4、 因黑客、病毒或密码被盗、泄露等非糖豆记工原因所造成损失概由用户本人自行承担。\n5、 当司法机关、政府部门或其他监管机构根据有关法律、法规、规章及其他政府规范性文件的规定和程序，要求糖豆记工提供用户信息资料，糖豆记工对据此作出的任何披露，概不承担责任。\n6、由于中国法律政策的变动或监管机关的要求导致糖豆记工开展的业务不被中国法律政策、监管机关允许或认可，由此造成的损失由用户自行承担，糖豆记工不对此不承担责任。\n七、风险提示\n1、糖豆记工用户了解并认可，糖豆记工不能也没有义务为如下风险负责，但针对可能产生风险进行如下揭示：\n（1）鉴于网络服务的特殊性，糖豆记工不担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作担保。\n（2）因以下情况造成网络服务在合理时间内的中断，糖豆记工无需为此承担任何责任：\n\u00a0\u00a0\u00a0\u00a0（a）糖豆记工需要定期或不定期地对糖豆记工或相关的设备进行检修或者维护，糖豆记工保留不经事先通知为维修保养、升级或其它目的暂停本服务任何部分的权利。\n\u00a0\u00a0\u00a0\u00a0（（b）因台风、地震、洪水、雷电、系统故障、设备故障、通讯故障、停电等突发事故，战争或恐怖袭击等不可抗力原因；\n\u00a0\u00a0\u00a0\u00a0（（c）用户的电脑软硬件和通信线路、供电线路出现故障的；\n\u00a0\u00a0\u00a0\u00a0（（d）因病毒、木马、恶意程序攻击、网络拥堵、系统不稳定、系统或设备故障、通讯故障、电力故障、银行原因、第三方服务瑕疵或政府行为等原因。 尽管有前款约定，糖豆记工将采取合理行动积极促使服务恢复正常。\n（3）糖豆记工或第三人可提供与其它互联网上之网站或资源之链接。由于糖豆记工无法控制这些网站及资源，您了解并同意，此类网站或资源是否可供利用，糖豆记工不予负责，存在或源于此类网站或资源之任何内容、广告、产品或其它资料，糖豆记工亦不予保证或负责。因使用或依赖任何此类网站或资源发布的或经由此类网站或资源获得的任何内容、商品或服务所产生的任何损害或损失，糖豆记工不承担任何责任。\n（4）用户明确同意其使用糖豆记工服务所存在的风险将完全由其自己承担。用户理解并接受下载或通过糖豆记工取得的任何信息资料取决于用户自己，并由其承担系统受损、资料丢失以及其它任何风险。糖豆记工对其任何服务、交易进程、广告信息等都不作担保。\n（5）因糖豆记工用户的过错导致的任何损失，该过错包括但不限于：决策失误、操作不当、遗忘或泄露密码、密码被他人破解、糖豆记工用户使用的计算机系统被第三方侵入、糖豆记工用户委托他人代理交易时他人恶意或不当操作而造成的损失。\n八、知识产权条款\n1、糖豆记工上所有内容，包括但不限于著作、图片、档案、资讯、资料、糖豆记工架构、糖豆记工画面的安排、网页设计，均由糖豆记工或其他权利人依法拥有其知识产权，包括但不限于商标权、专利权、著作权、商业秘密等。非经糖豆记工或其他权利人书面同意，任何人不得以任何方式非法地全部或部分复制、转载、引用、链接、抓取、擅自使用、修改、公开传播、改变、散布、发行或公开发表糖豆记工程序或内容，否则糖豆记工或其他权利人有权追究其法律责任。\n2、未经糖豆记工及其他权利人明确书面同意，任何人不得以任何商业目的对糖豆记工网站或其任何部分进行复制、复印、仿造、出售、转售、访问、或以其他方式加以利用。\n3、尊重知识产权是糖豆记工用户应尽的义务，如有违反，糖豆记工用户应对糖豆记工及其他权利人承担损害赔偿等法律责任。\n九、责任限制及不承诺担保\n1、除非另有明确的书面说明, 糖豆记工及其所包含的或以其它方式通过网站或移动客户端提供给您的全部信息、内容、材料、产品（包括软件）和服务，均是在\"按现状\"和\"按现有\"的基础上提供的。除非另有明确的书面说明,糖豆记工不对糖豆记工运营及其包含在糖豆记工上的信息、内容、材料、产品（包括软件）或服务作任何形式的、明示或默示的声明或担保（根据中华人民共和国法律另有规定的以外）。\n2、糖豆记工不担保糖豆记工所包含的或以其它方式通过糖豆记工提供给糖豆记工用户的全部信息、内容、材料、产品（包括软件）和服务、其服务器或从糖豆记工发出的电子信件、信息没有病毒或其他有害成分。\n3、如因不可抗力或其它糖豆记工无法控制的原因使糖豆记工系统崩溃或无法正常使用导致糖豆记工服务无法完成或丢失有关的信息、记录等，糖豆记工会合理地尽力协助处理善后事宜。\n4、基于互联网的特殊性，无法保证糖豆记工的服务不会中断，对于包括但不限于设备、系统存在缺陷，计算机发生故障、遭到病毒、黑客攻击或者发生地震、海啸等不可抗力而造成服务中断或因此给糖豆记工用户造成的损失，由糖豆记工用户自行承担。\n十、条款的解释、法律适用及争端解决\n1、本协议是由您与糖豆记工运营者共同签订的，适用于您在糖豆记工的全部活动，糖豆记工及糖豆记工运营者有最终的解释权。\n2、本协议不涉及您与其他糖豆记工用户之间以及因使用糖豆记工服务而产生的法律关系及法律纠纷。但您在此同意将全面接受并履行与其他糖豆记工用户在以及使用糖豆记工服务签订的任何电子法律文本，并承诺按照该法律文本享有和（或）放弃相应的权利、承担和（或）豁免相应的义务。\n3、如本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，则应认为该条款可与本协议相分割，并可被尽可能接近各方意图的、能够保留本协议要求的经济目的的、有效的新条款所取代，而且，在此情况下，本协议的其他条款仍然完全有效并具有约束力。\n4、本协议及其修订的有效性、履行与本协议及其修订效力有关的所有事宜，将受中国大陆法律管辖，任何争议仅适用中国法律。\n5、本协议签订地为中国杭州。因本协议所引起的糖豆记工用户与糖豆记工、糖豆记工运营者的任何纠纷或争议，首先应友好协商解决，协商不成的，糖豆记工用户在此完全同意将纠纷或争议提交签订地有管辖权的人民法院诉讼解决。");

        break;
        case 3:
                activity.getClass();
                // Opens the privacy-policy page through the same helper, with the same argument
                // order as the user agreement above.
                MainActivity.showAgreementPage(activity, "隐私协议", "糖豆记工隐私协议", "更新日期：2026-07-25；生效日期：2026-07-25\n\n糖豆记工隐私政策\n\n本政策适用于各应用商店及官网发布的糖豆记工 Android 客户端。糖豆记工由示例数据服务集团运营。我们重视并保护您的个人信息，遵循合法、正当、必要、诚信和最小化原则处理个人信息。如您不同意本政策，可以选择“不同意并退出”，我们不会因此在您同意前初始化统计、性能监控或微信 SDK，也不会收集与提供服务无关的个人信息。\n\n一、我们如何取得您的同意\n首次启动时，我们会通过独立弹窗向您展示用户协议与隐私政策，并同时提供“同意”和“不同意并退出”选项，不会默认勾选、倒计时同意或以“知道了”等模糊措辞代替授权。只有您主动点击“同意”后，应用才会注册微信 SDK，并预配置、延迟初始化友盟+统计与应用性能监控 SDK。您拒绝本政策时，应用不会进入登录和业务页面。\n\n二、我们处理的个人信息及目的\n1. 手机验证码登录：您主动使用验证码登录时，我们处理手机号码、验证码、登录时间、登录 IP 和登录结果，用于身份验证、账号注册、登录保护和异常登录识别。验证码仅用于当次校验。\n2. 微信登录：您主动点击“微信登录”并在微信中授权后，我们接收微信授权返回的 OpenID/UnionID（以微信实际返回为准）、昵称、头像和授权结果，用于创建或绑定账号、完成登录。未点击微信登录时不会主动拉起微信或请求微信授权。\n3. 记工服务：您主动填写的公司简称、工资设置、入职/离职日期、考勤周期、工作日、加班、请假、补贴、扣款、备注等记工数据，用于保存、同步、展示和统计工资及考勤记录。\n4. 运行与安全：为保障网络连接、账号和服务安全，我们及服务端可能处理 IP 地址、请求时间、接口结果、应用版本、设备型号、操作系统版本、网络类型、应用运行日志和异常日志，用于故障排查、防攻击、反作弊和服务稳定性分析。\n5. 反馈与客服：您主动提交问题反馈时，我们处理反馈内容以及您自愿填写的微信号或手机号，用于联系、核实和处理问题。\n\n三、设备权限\n本应用仅声明联网和读取网络/Wi-Fi 连接状态所需的普通权限，用于访问服务端和判断网络是否可用，不会弹出运行时授权框。本应用不申请电话、通讯录、精确/模糊位置、短信、录音、相机、相册、存储、日历等敏感权限；后续版本如因新增功能确需申请，我们会在具体功能触发时另行说明目的并征得您的单独同意，拒绝不会影响其他无关功能。\n\n四、处理频率、静默及后台运行说明\n1. 手机号、微信授权信息和记工数据仅在您主动登录、保存、同步或刷新相关页面时，按完成该操作所需的最低频率处理。\n2. 本应用不在未取得同意时收集个人信息；不会在静默状态或后台运行时主动、周期性收集通讯录、位置、通话记录、短信、相册、音视频、软件安装列表、设备 MAC 地址、IMEI、IMSI 等个人信息。\n3. 友盟+统计和性能监控仅在您同意本政策后启用，用于必要的使用统计、崩溃与性能分析。发生崩溃或异常时，相关诊断信息可能在应用运行期间或您下次启动应用后按 SDK 的必要机制上传；我们不利用该机制开展广告、画像或定向推送。\n4. 我们不会无合理场景自启动，也不会在后台关联启动其他应用。微信仅在您主动点击微信登录后被拉起；微信授权完成后由系统回调本应用。\n\n五、第三方 SDK 清单\n为实现登录、基础统计、崩溃与性能分析，本应用仅在必要范围内使用以下第三方 SDK。第三方仅可按照本政策所列目的处理信息，不得用于与本应用服务无关的目的。\n\n1. SDK名称：Crash SDK\nSDK包名：com.uc.crashsdk\n开发者：广州市动景计算机科技有限公司\n使用目的：监测应用崩溃和运行异常，定位崩溃原因并保障应用稳定运行\n收集信息范围：设备信息（UUID、设备品牌、设备型号、设备 ROM 版本）、网络信息（IP 地址、网络类型、网络状态）、时间戳、应用信息（应用包名、应用版本号），以及开发者为排查故障主动上传的自定义标识和日志\n触发与频率：仅在您同意本政策后启用；发生崩溃或运行异常时，以及为上传必要诊断信息而在下次启动时，按故障分析所需的最低频率处理\n处理方式：由 SDK 采集必要的崩溃诊断信息并加密传输至服务商服务器，用于故障定位和稳定性分析\nSDK隐私政策链接：https://yueying-docs.effirst.com/privacy.html\n\n2. SDK名称：友盟+应用性能监控SDK\nSDK包名：com.umeng.umcrash\n开发者：友盟同欣（北京）科技有限公司\n使用目的：监测应用崩溃、ANR、卡顿、启动、内存和其他性能异常，帮助定位故障并改善应用稳定性\n收集信息范围：设备型号、设备品牌、操作系统版本、Android ID/OAID 等设备标识信息（以设备、系统及 SDK 实际提供为限）、IP 地址、网络类型和网络状态、应用包名和版本、应用运行日志、崩溃堆栈、ANR、卡顿、启动、内存及性能日志\n触发与频率：仅在您同意本政策后启用；应用发生崩溃、卡顿、ANR 或性能异常时按实现上述目的所需的最低频率处理\n处理方式：由 SDK 采集必要的运行和性能诊断信息并加密传输至服务商服务器，用于故障和性能分析\nSDK隐私政策链接：https://www.umeng.com/page/policy\n\n3. SDK名称：友盟+移动统计SDK\nSDK包名：com.umeng.analytics\n开发者：友盟同欣（北京）科技有限公司\n使用目的：统计应用启动、活跃、页面使用等基础使用情况，校准统计报表并提供基础反作弊能力\n收集信息范围：设备型号、设备品牌、操作系统版本、Android ID/OAID 等设备标识信息（以设备、系统及 SDK 实际提供为限）、IP 地址、网络类型、网络状态、运营商信息、应用包名和版本、应用启动及页面使用事件\n触发与频率：仅在您同意本政策后启用；应用启动和页面使用时按统计分析所需的最低频率处理\n处理方式：由 SDK 采集必要的基础统计信息并加密传输至服务商服务器，用于生成去标识化统计报表\nSDK隐私政策链接：https://www.umeng.com/page/policy\n\n4. SDK名称：微信OpenSDK Android\nSDK包名：com.tencent.mm.opensdk\n开发者：深圳市腾讯计算机系统有限公司\n使用目的：在您主动选择时拉起微信并完成微信授权登录\n收集信息范围：应用包名、应用签名、设备及网络环境基础信息、微信授权请求与授权结果，以及您授权后返回的 OpenID/UnionID（以微信实际返回为准）、昵称和头像\n触发与频率：仅在您同意本政策并主动点击“微信登录”时调用，每次授权登录按一次用户操作处理\n处理方式：通过微信客户端与腾讯服务完成授权，并将授权结果回传本应用\nSDK隐私政策链接：https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8\n\n除上述 SDK 外，当前 Android 版本不包含广告 SDK、个性化推荐 SDK 或推送 SDK，不使用第三方来源的个人信息进行定向推送或精准营销，不提供广告个性化开关是因为本版本不存在广告和个性化推荐功能。\n\n六、共享、转让和公开披露\n我们仅会为上述登录、统计、性能监控和安全保障目的，向已列明的第三方 SDK 服务商提供实现功能所必需的信息。除非取得您的单独同意或法律法规另有规定，我们不会向其他第三方共享、转让或公开披露您的个人信息。发生合并、收购或资产转让并涉及个人信息转移时，我们会依法告知您，并要求承接方继续受本政策约束。\n\n七、存储与安全\n在中华人民共和国境内收集和产生的个人信息原则上存储在境内。我们仅在实现服务目的和法律法规要求的期限内保存信息，并采取 HTTPS 加密传输、访问控制、最小权限、日志审计等措施保护信息。账号注销后，我们将停止为该账号提供服务，并依法律法规要求删除、匿名化或在必要期限内隔离保存相关信息。\n\n八、您的权利\n您可以在应用内查看、更正记工和账号资料，删除工作记录，退出登录，并通过“设置—账号与安全—注销账号”申请注销。您也可以通过应用内问题反馈或官网 service-portal.example 联系我们，要求访问、更正、补充、删除个人信息、撤回授权、注销账号或获取本政策说明。我们将在法律规定的期限内核验并处理您的请求。撤回授权不影响撤回前基于您同意已经进行的处理。\n\n九、未成年人保护\n若您未满十四周岁，请在监护人陪同下阅读本政策，并在取得监护人同意后使用服务。我们不会以广告或奖励方式诱导未成年人提供身份证号码、生物识别等与记工服务无关的敏感个人信息。\n\n十、政策更新与联系我们\n如本政策发生重大变化，我们会在新版本首次启动或相关页面显著提示并重新征求您的同意。对本政策或个人信息保护有疑问、意见或投诉，可通过应用内“问题反馈”或官网 service-portal.example 与我们联系。");

        break;
        case 4:
                // Ids 4 and 11 both build the account-cancellation page.
                activity.buildCancelAccountPage();

        break;
        case 5:
                // If a hire date is recorded, the whole content view is rebuilt. Otherwise the
                // activity returns to whichever tab currentMode holds.
                if (activity.hasHireDate) activity.buildContentView();
                else activity.showScreen(activity.currentMode);

        break;
        case 6:
                activity.showScreen(settings);

        break;
        case 7:
                // Ids 7, 9 and 21 all rebuild the settings page.
                activity.buildSettingsPage();

        break;
        case 8:
                activity.showCompanyPage();

        break;
        case 9:
                activity.buildSettingsPage();

        break;
        case 10:
                // Ids 10 and 13 show page 2 directly. Id 14 does the same only after clamping
                // selectedIndex.
                activity.showPage(2);

        break;
        case 11:
                activity.buildCancelAccountPage();

        break;
        case 12:
                // The stored agreementText decides where to go next. "finish" closes the activity,
                // "login" opens the login screen, and any other value, including an empty one,
                // opens the SMS verification screen.
                String text = activity.agreementText;
                if (Strings.same(text, "finish")) activity.finish();
                else if (Strings.same(text, "login")) activity.showLoginScreen();
                else activity.showAuthSmsScreen();

        break;
        case 13:
                activity.showPage(2);

        break;
        case 14:
                // Forces selectedIndex to at least 1 before page 2 is shown. For example, 0 or -3
                // becomes 1, while 4 stays 4.
                int index = activity.selectedIndex;
                activity.selectedIndex = index < 1 ? 1 : index;
                activity.showPage(2);

        break;
        case 15:
                // Ids 15 and 16 both reset to record mode.
                activity.resetToRecordMode();

        break;
        case 16:
                activity.resetToRecordMode();

        break;
        case 17:
                // Ids 17 and 18 open the same management page with different labels. The allowance
                // page passes true and the deduction page passes false.
                activity.showManagePage("补贴", true);

        break;
        case 18:
                activity.showManagePage("扣款", false);

        break;
        case 19:
                // With the custom option off and no salary records, there is nothing to show. The
                // hire-date flag, query text and loaded flag are cleared before page 1 opens. Id
                // 26 sets these same fields the other way.
                if (!activity.customEnabled && activity.salaryRecords.isEmpty()) {
                    activity.hasHireDate = false;
                    activity.lastQueryText = "";
                    activity.loaded = false;
                    activity.showPage(1);
                } else {
                    activity.buildContentView();
                }

        break;
        case 20:
                final MainActivity feedbackPage = activity;
                // The page name is recorded before resetContent clears the screen. A fresh
                // FrameLayout then becomes the content view, and the children added after
                // setContentView still appear because they join the attached root.
                feedbackPage.currentPage = "feedback";
                MainActivity.resetContent(feedbackPage);
                final FrameLayout root = new FrameLayout(feedbackPage);
                // The whole feedback screen sits on the activity's light gray background.
                feedbackPage.applyBackground(root, feedbackPage.lightGrayColor);
                feedbackPage.setContentView(root);
                // The title bar spans the full width
                // along the top edge.
                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(MATCH_PARENT, feedbackPage.computeBarHeight(true), Gravity.TOP);
                // The title bar's back action is a new instance with id 24, so leaving this page
                // returns to the Settings tab. The final argument 6 is passed through unchanged.
                root.addView(MainActivity.createTitleBar(feedbackPage, "意见反馈", null, null, new MainActivityAction(feedbackPage, 24), 6), titleParams);
                final View divider = new View(feedbackPage);
                feedbackPage.applyBackground(divider, Color.rgb(235, 235, 235));
                // A one-unit divider is pushed down by exactly the bar height, so it sits directly
                // under the title bar. computeBarHeight(true) is called separately for the bar,
                // the divider and the card, so all three offsets depend on it returning the same
                // value.
                FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(MATCH_PARENT, feedbackPage.scaleToScreen(1), Gravity.TOP);
                dividerParams.topMargin = feedbackPage.computeBarHeight(true);
                root.addView(divider, dividerParams);
                final LinearLayout card = new LinearLayout(feedbackPage);
                // The fields stack from top to bottom in the order
                // they are added.
                card.setOrientation(LinearLayout.VERTICAL);
                // The 702 by 520 card is centred
                // horizontally.
                FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(feedbackPage.scaleToScreen(702), feedbackPage.scaleToScreen(520), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // The card starts below the title bar plus a 48 gap. The gap is scaled with
                // scaleDp while the card's own size uses scaleToScreen.
                int titleBottom = feedbackPage.computeBarHeight(true);
                cardParams.topMargin = titleBottom + feedbackPage.scaleDp(48);
                root.addView(card, cardParams);
                // The input is created here but added to the card only after its heading. The
                // order of addView calls, not the order of construction, sets the vertical order.
                final EditText feedbackInput = new EditText(feedbackPage);
                feedbackPage.styleMultilineInput(feedbackInput);
                String content1 = "1. 请输入您要反馈的内容";
                // The spannable carries no spans. setText swaps in text identical to what
                // createTextView received, so the visible words do not change.
                final SpannableString spannable1 = new SpannableString(content1);
                int primary = feedbackPage.primaryTextColor;
                TextView titleView1 = feedbackPage.createTextView(content1, 28, primary, 1);
                titleView1.setTypeface(MainActivity.mediumTypeface());
                titleView1.setText(spannable1);
                // The heading is centred vertically within its fixed
                // 42-unit height.
                titleView1.setGravity(Gravity.CENTER_VERTICAL);
                // The heading is given a fixed 42-unit height and an 18-unit gap above the
                // 176-unit feedback input.
                LinearLayout.LayoutParams titleViewParams1 = new LinearLayout.LayoutParams(MATCH_PARENT, feedbackPage.scaleToScreen(42));
                titleViewParams1.bottomMargin = feedbackPage.scaleToScreen(18);
                card.addView(titleView1, titleViewParams1);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(MATCH_PARENT, feedbackPage.scaleToScreen(176));
                card.addView(feedbackInput, inputParams);
                // A 44-unit spacer separates the feedback input from the contact section.
                final View spacer = feedbackPage.createSpacer(44);
                card.addView(spacer);
                final EditText contactInput = new EditText(feedbackPage);
                feedbackPage.styleMultilineInput(contactInput);
                String content2 = "2. 请输入您的微信号或手机号";
                final SpannableString spannable2 = new SpannableString(content2);
                TextView titleView2 = feedbackPage.createTextView(content2, 28, primary, 1);
                titleView2.setTypeface(MainActivity.mediumTypeface());
                titleView2.setText(spannable2);
                titleView2.setGravity(Gravity.CENTER_VERTICAL);
                // Unlike the first heading, this one is added without explicit layout params, so
                // the card's default LinearLayout params decide its size.
                card.addView(titleView2);
                String subtitleText = "我们将派专人解决您的问题";
                int secondary = feedbackPage.secondaryTextColor;
                // The subtitle uses the secondary color and a final argument of 0, where both
                // headings pass 1.
                TextView subtitleView = feedbackPage.createTextView(subtitleText, 24, secondary, 0);
                LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(MATCH_PARENT, feedbackPage.scaleToScreen(34));
                card.addView(subtitleView, subtitleParams);
                // The single-line-height contact input sits 18 units below the subtitle.
                LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(MATCH_PARENT, feedbackPage.scaleToScreen(88));
                contactParams.topMargin = feedbackPage.scaleToScreen(18);
                card.addView(contactInput, contactParams);
                // This one state object is shared by the row's toggle listener, the save button's
                // action and the button's click listener, so all three see the same consent
                // choice.
                final CheckState checkState = new CheckState();
                LinearLayout agreementRow = UiBuilder.createRow(feedbackPage, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
                // The 30 by 30 box is the visual check mark that the row's listener toggles.
                final FrameLayout checkView = feedbackPage.newCardLayout();
                agreementRow.addView(checkView, new LinearLayout.LayoutParams(feedbackPage.scaleToScreen(30), feedbackPage.scaleToScreen(30)));
                final String agreementText = "我已阅读并同意《填答者协议》和《隐私条款》";
                final SpannableString agreementSpannable = new SpannableString(agreementText);
                // Highlights the two agreement titles inside the consent line.
                for (String target : ((List<String>) ListUtils.asList(new String[]{"《填答者协议》", "《隐私条款》"}))) {
                    int start = TextUtils2.indexOf(agreementText, target, 0, 6);
                    // A title that is not found yields a negative start and is left unstyled. This
                    // avoids an out-of-range setSpan.
                    if (start >= 0) {
                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the color covers exactly
                        // the title's characters. The secondary color stands out against the light
                        // gray base text.
                        agreementSpannable.setSpan(new ForegroundColorSpan(secondary), start, start + target.length(), 33);
                    }
                }
                String agreementHint = "我已阅读并同意《填答者协议》和《隐私条款》";
                TextView agreementView = feedbackPage.createTextView(agreementHint, 24, Color.rgb(179, 179, 179), 0);
                agreementView.setGravity(Gravity.CENTER);
                // Single-line settings are applied before setText replaces the plain hint with the
                // colored spannable. The visible string stays the same, and only the spans are
                // added.
                feedbackPage.configureSingleLine(agreementView, 24, 20);
                agreementView.setText(agreementSpannable);
                // Zero width with weight 1 lets the text take whatever remains of the 545-wide row
                // after the 30-unit box and 11-unit margin.
                LinearLayout.LayoutParams agreementViewParams = new LinearLayout.LayoutParams(0, feedbackPage.scaleToScreen(34), 1.0f);
                agreementViewParams.leftMargin = feedbackPage.scaleToScreen(11);
                agreementRow.addView(agreementView, agreementViewParams);
                // A click anywhere in the row, not just the box, toggles the shared state and
                // redraws checkView.
                agreementRow.setOnClickListener(new CheckToggleListener(checkState, checkView, feedbackPage, 1));
                // The row is centred and anchored to
                // the bottom of the root.
                FrameLayout.LayoutParams agreementRowParams = new FrameLayout.LayoutParams(feedbackPage.scaleToScreen(545), feedbackPage.scaleToScreen(34), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // The row's bottom edge sits 200 units above the screen bottom. The button's top
                // is at 92 + 88 = 180, so a 20-unit gap separates them.
                agreementRowParams.bottomMargin = feedbackPage.scaleToScreen(200);
                root.addView(agreementRow, agreementRowParams);
                String actionText = "提交";
                // The save button is built around an AgreementAction over the shared state.
                final View actionButton = feedbackPage.buildSaveButton(actionText, new AgreementAction(checkState, feedbackPage, 3));
                // setOnClickListener replaces any click listener already on the view. After this
                // line, taps go to MultiActionListener with the same state.
                actionButton.setOnClickListener(new MultiActionListener(checkState, feedbackPage));
                FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(feedbackPage.scaleToScreen(702), feedbackPage.scaleToScreen(88), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                actionParams.bottomMargin = feedbackPage.scaleToScreen(92);
                root.addView(actionButton, actionParams);

        break;
        case 21:
                activity.buildSettingsPage();

        break;
        case 22:
                // Ids 22 and 25 both switch to the Statistics tab.
                activity.showScreen(statistics);

        break;
        case 23:
                // Opens the detail view for the on-duty wage label.
                activity.showDetail("上班工资");

        break;
        case 24:
                activity.showScreen(settings);

        break;
        case 25:
                activity.showScreen(statistics);

        break;
        case 26:
                // Prepares a new salary-adjustment entry with the default rates.
                // The cycle day is read before attendanceCycle is reset to "1号-月底" below, so the
                // new entry's start day follows the cycle that was in effect before this action,
                // not the reset one.
                String cycle = activity.normalizeAttendanceCycle();
                // Clamps the cycle's start day to the base month's length. For example, day 31 in
                // a 30-day month becomes 30.
                int cycleDay = MainActivity.parseCycleDay(cycle);
                int year = activity.baseYear;
                int month = activity.baseMonth;
                int monthDays = MainActivity.daysInMonth(year, month);
                if (cycleDay > monthDays) {
                    cycleDay = monthDays;
                }
                SalaryDate startDate = new SalaryDate(year, month, cycleDay);
                // pickBestCandidate may return null. In that case the clamped cycle date is used
                // as the start unchanged.
                SalaryDate lastEntryEnd = activity.pickBestCandidate();
                SalaryDate dayAfterEnd;
                if (lastEntryEnd != null) {
                    dayAfterEnd = MainActivity.dayAfterMonthEnd(lastEntryEnd);
                } else {
                    dayAfterEnd = null;
                }
                if (dayAfterEnd != null) {
                    // When a previous entry exists, the start becomes the result of maxDate
                    // applied to the cycle date and the day after that entry's month end.
                    startDate = MainActivity.maxDate(startDate, dayAfterEnd);
                }
                // Resets the wage fields to their defaults: no custom setting, zero amounts, a
                // month-start cycle, Monday-to-Friday workdays, and rates of 1.5, 2.0 and 3.0.
                activity.customEnabled = false;
                activity.defaultMonthlyWage = 0.0d;
                activity.totalAmount = 0.0d;
                activity.attendanceCycle = "1号-月底";
                activity.defaultWorkdays = "周一、周二、周三、周四、周五";
                activity.amountValue = 1.5d;
                activity.weekendRate = 2.0d;
                activity.holidayRate = 3.0d;
                activity.defaultStartType = "入职";
                activity.startYear = startDate.year;
                activity.startMonth = startDate.month;
                activity.startDay = startDate.day;
                // The end date is one year after the computed start. It is stored in nextYear,
                // endMonth and endDay.
                SalaryDate endDate = MainActivity.addOneYear(startDate);
                activity.nextYear = endDate.year;
                activity.endMonth = endDate.month;
                activity.endDay = endDate.day;
                // This second assignment is the value the field keeps, marking the entry as a
                // salary adjustment.
                activity.defaultStartType = "调薪";
                // The millisecond timestamp gives each new entry a distinct query key, for example
                // "salary_" followed by the current time.
                activity.lastQueryText = "salary_" + System.currentTimeMillis();
                // These flags make page 1 treat the entry as loaded with a hire date.
                // selectedIndex is set to 0, whereas id 14 forces at least 1.
                activity.loaded = true;
                activity.hasHireDate = true;
                activity.deleteRequested = false;
                activity.calendarReady = true;
                activity.lastStoredDay = null;
                activity.selectedIndex = 0;
                activity.showPage(1);

        break;
        default:
                activity.getClass();
                // Any unmatched id, such as 27 or -1, shows the Record tab.
                activity.showScreen(PageTab.Record);

        }
        // Returning Unit.INSTANCE lets the instance serve wherever a Kotlin no-argument,
        // Unit-returning callback is expected.
        return Unit.INSTANCE;
    }
}
