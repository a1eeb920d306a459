/*
 * Holds the payment settings as eleven public string fields with no logic of its own; a field left
 * unset stays null.
 */
package standard.com.mediapad.bean;

/** The payment parameters the purchase server gives (UserUtils.getPurchaseKey), decoded. */
public class AlipayConfig {
	public String alipayPartner;
	public String alipayKey;
	public String alipayWidSellerEmail;
	public String alipayPublicKey;
	public String alipaySecretFile;
	public String alipayNotifyUrl;
	public String alipayCallBackUrl;
	public String alipayMerchantUrl;
	public String alipayPrivateKey;
	public String alipayPkcs8;
	public String alipayAppNotifyUrl;
}
