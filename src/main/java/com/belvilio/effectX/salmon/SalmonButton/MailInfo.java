package com.belvilio.effectX.salmon.SalmonButton;

/** The mail that a page's "openMailController:" action writes: comma-separated addresses, subject and body. */
public class MailInfo {
	/**
	 * A comma-separated list of addresses, as are cc and bcc.
	 */
	public String recipients;
	public String cc;
	public String bcc;
	public String subject;
	public String body;
}
