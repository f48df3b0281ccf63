/*
 * Immutable purchase request handed to Pay_Connection.synPay; PackageActivity builds the serial as
 * screenName_id_millis and passes price and description as the server sent them.
 */
package weldefen.android.billing;

public class BuyInfo {

	private final String serial;
	private final String productPrice;
	private final String payDescription;

	public BuyInfo(String serial, String productPrice, String payDescription) {
		this.serial = serial;
		this.productPrice = productPrice;
		this.payDescription = payDescription;
	}

	public String getSerial() {
		return serial;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getPayDescription() {
		return payDescription;
	}
}
