/*
 * Models each supported payment gateway as its own subtype of one sealed base class, so code can
 * tell gateways apart by type while each value also carries a name string. Every subtype is a data
 * class whose only property overrides the base name, so both hold the same string. Because the
 * hierarchy is sealed, the compiler knows the full set of subtypes, and a when expression over a
 * PaymentGateway can be exhaustive without an else branch. No check is applied to name, so any
 * string is accepted.
 */
package com.bravanex.checkout.data.model.payment

/**
 * Possible payment gateways
 */
sealed class PaymentGateway(open val name: String) {

    /**
     * Because this is a data class, equals, hashCode and toString use both name and the concrete
     * type. For example, Cbk("x") and Knet("x") are not equal even though their names match, while
     * two Cbk("x") values are equal.
     */
    data class Cbk(override val name: String) :
        PaymentGateway(name)

    data class Knet(override val name: String) :
        PaymentGateway(name)

    data class Cash(override val name: String) :
        PaymentGateway(name)

    data class OttuPg(override val name: String) :
        PaymentGateway(name)

    data class MyFatoorah(override val name: String) :
        PaymentGateway(name)

    data class Migs(override val name: String) :
        PaymentGateway(name)

    data class Mpgs(override val name: String) :
        PaymentGateway(name)

    data class Ifg(override val name: String) :
        PaymentGateway(name)

    data class PayPal(override val name: String) :
        PaymentGateway(name)

    data class Nbo(override val name: String) :
        PaymentGateway(name)

    data class Dapi(override val name: String) :
        PaymentGateway(name)

    data class Benefit(override val name: String) :
        PaymentGateway(name)

    data class URPay(override val name: String) : PaymentGateway(name)

    data class HyperPay(override val name: String) : PaymentGateway(name)

    data class BenefitPay(override val name: String) : PaymentGateway(name)

    data class StcPay(override val name: String) : PaymentGateway(name)

    data class NGenius(override val name: String) : PaymentGateway(name)

    data class Rajhi(override val name: String) : PaymentGateway(name)

    data class SmartPay(override val name: String) : PaymentGateway(name)

    data class Burgan(override val name: String) : PaymentGateway(name)

    data class Hesabe(override val name: String) : PaymentGateway(name)

    data class OmanNet(override val name: String) : PaymentGateway(name)

    data class PayUIndia(override val name: String) :
        PaymentGateway(name)

    data class Ccavenues(override val name: String) :
        PaymentGateway(name)

    data class AmazonPay(override val name: String) :
        PaymentGateway(name)

    data class BeyonMoney(override val name: String) :
        PaymentGateway(name)

    data class Upg(override val name: String) : PaymentGateway(name)

    data class QPay(override val name: String) : PaymentGateway(name)

    data class CheckoutCom(override val name: String) :
        PaymentGateway(name)

    data class Bambora(override val name: String) :
        PaymentGateway(name)

    data class KPay(override val name: String) :
        PaymentGateway(name)

    data class Tamara(override val name: String) :
        PaymentGateway(name)

    data class CyberSource(override val name: String) :
        PaymentGateway(name)

    data class Fss(override val name: String) :
        PaymentGateway(name)

    data class Tabby(override val name: String) :
        PaymentGateway(name)

    data class Bookeey(override val name: String) :
        PaymentGateway(name)

    /**
     * The subtypes differ only by type, never by fields. Adding another one makes each exhaustive
     * when over PaymentGateway without an else branch fail to compile until it gets a branch.
     */
    data class Blank(override val name: String) : PaymentGateway(name)
}
