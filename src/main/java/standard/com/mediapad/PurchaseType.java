package standard.com.mediapad;

/** Whether the edition's issues are bought or free. */
public enum PurchaseType {
	/**
	 * AppVersion.getPurchaseType returns Buy here; Free is never returned.
	 */
	Purchase_Type_Buy, Purchase_Type_Free
}
