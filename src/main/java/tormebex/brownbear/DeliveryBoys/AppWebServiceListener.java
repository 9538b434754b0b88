package tormebex.brownbear.DeliveryBoys;

/**
 * Called once per request from onPostExecute, so it runs on the UI thread.
 */
public interface AppWebServiceListener  {
	/**
	 * function which executes upon completion of web services
	 * @param responseBody response received by request.
	 */
	public void getResponse(String responseBody);
}
