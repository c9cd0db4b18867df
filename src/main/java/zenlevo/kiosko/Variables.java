package zenlevo.kiosko;

import zenlevo.kiosko.entidades.ContratoComercio;
import zenlevo.kiosko.entidades.ProductoComercio;

/**
 * The contract and the product chosen on one screen, handed to the next screen that shows them.
 */
public class Variables {
    public static ContratoComercio eContratoComercio;
    public static ProductoComercio eProductoComercio;
}
