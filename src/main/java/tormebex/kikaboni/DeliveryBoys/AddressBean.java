package tormebex.kikaboni.DeliveryBoys;

/**
 * Plain holder for one order assigned to a delivery boy. The order's amounts, address and items
 * (the items array as JSON text) go through accessors; the customer, shop and date fields are
 * public and filled directly.
 */
public class AddressBean {

	private String Orderid;
	private String Address;
	private String Item;
	private String Taxes;
	private String Total;
	private String Dcharge;
	private String Gtotal;
	private String Paym;

	public String delboyid;
	public String userid;
	public String name;
	public String num;
	public String shopname;
	public String areaid;
	public String flat;
	public String land;
	public String paym;
	public String merchantassigndate;
	public String orderplaceddate;
	public String orderscheduledate;
	public String accepteddate;
	public String d_date;
	public String tolat, tolong;

	public String getOrderid() {
		return Orderid;
	}

	public void setOrderid(String orderid) {
		Orderid = orderid;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getItem() {
		return Item;
	}

	public void setItem(String item) {
		Item = item;
	}

	public String getTaxes() {
		return Taxes;
	}

	public void setTaxes(String taxes) {
		Taxes = taxes;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public String getDcharge() {
		return Dcharge;
	}

	public void setDcharge(String dcharge) {
		Dcharge = dcharge;
	}

	public String getGtotal() {
		return Gtotal;
	}

	public void setGtotal(String gtotal) {
		Gtotal = gtotal;
	}

	public String getPaym() {
		return Paym;
	}

	public void setPaym(String paym) {
		Paym = paym;
	}
}
