package tormebex.kikaboni.DeliveryBoys;

/**
 * Plain holder for one item line of an order: its name, quantity and unit price, as strings.
 */
public class ItemBean {

	private String Item;
	private String Qty;
	private String Price;

	public String getItem() {
		return Item;
	}

	public void setItem(String item) {
		Item = item;
	}

	public String getQty() {
		return Qty;
	}

	public void setQty(String qty) {
		Qty = qty;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}
}
