package tormebex.kikaboni.DeliveryBoys;

/**
 * Held by DriverHomeFragment and OrderFragment, which only construct it.
 */
public class DialogRegisration {
}
