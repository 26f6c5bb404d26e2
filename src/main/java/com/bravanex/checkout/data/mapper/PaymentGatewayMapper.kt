/*
 * Converts payment gateway values in both directions between the network model, ApiPaymentGateway,
 * and the app model, PaymentGateway, choosing the matching subtype branch by branch and carrying
 * the gateway name across. asPaymentGateway reads a network value and builds a fresh app value,
 * while asApiPaymentGateway writes the app value's name onto the matching network object and
 * returns that object. Both functions accept a null receiver and return null for it. Neither
 * function calls the other, so a new gateway type needs a matching branch in each.
 */
package com.bravanex.checkout.data.mapper

import com.bravanex.checkout.data.model.payment.PaymentGateway
import com.bravanex.checkout.network.model.payment.ApiPaymentGateway

/**
 * Maps from [ApiPaymentGateway] to [PaymentGateway]
 *
 * @return [PaymentGateway] mapped from [ApiPaymentGateway], or null when the receiver is null
 */
fun ApiPaymentGateway?.asPaymentGateway(): PaymentGateway? {
    // Each branch builds a new PaymentGateway of the same-named subtype and passes the receiver's
    // name unchanged. For example, a Knet receiver becomes a new PaymentGateway.Knet holding the
    // same name. Because this when is an expression with no else branch, it compiles only while
    // every subtype of the checked type has a branch. Adding a gateway subtype therefore fails the
    // build until a branch is added here.
    return when (this) {
        is ApiPaymentGateway.AmazonPay -> PaymentGateway.AmazonPay(this.name)
        is ApiPaymentGateway.Bambora -> PaymentGateway.Bambora(this.name)
        is ApiPaymentGateway.Benefit -> PaymentGateway.Benefit(this.name)
        is ApiPaymentGateway.BenefitPay -> PaymentGateway.BenefitPay(this.name)
        is ApiPaymentGateway.BeyonMoney -> PaymentGateway.BeyonMoney(this.name)
        is ApiPaymentGateway.Blank -> PaymentGateway.Blank(this.name)
        is ApiPaymentGateway.Bookeey -> PaymentGateway.Bookeey(this.name)
        is ApiPaymentGateway.Burgan -> PaymentGateway.Burgan(this.name)
        is ApiPaymentGateway.Cash -> PaymentGateway.Cash(this.name)
        is ApiPaymentGateway.Cbk -> PaymentGateway.Cbk(this.name)
        is ApiPaymentGateway.Ccavenues -> PaymentGateway.Ccavenues(this.name)
        is ApiPaymentGateway.CheckoutCom -> PaymentGateway.CheckoutCom(this.name)
        is ApiPaymentGateway.CyberSource -> PaymentGateway.CyberSource(this.name)
        is ApiPaymentGateway.Dapi -> PaymentGateway.Dapi(this.name)
        is ApiPaymentGateway.Fss -> PaymentGateway.Fss(this.name)
        is ApiPaymentGateway.Hesabe -> PaymentGateway.Hesabe(this.name)
        is ApiPaymentGateway.HyperPay -> PaymentGateway.HyperPay(this.name)
        is ApiPaymentGateway.Ifg -> PaymentGateway.Ifg(this.name)
        is ApiPaymentGateway.KPay -> PaymentGateway.KPay(this.name)
        is ApiPaymentGateway.Knet -> PaymentGateway.Knet(this.name)
        is ApiPaymentGateway.Migs -> PaymentGateway.Migs(this.name)
        is ApiPaymentGateway.Mpgs -> PaymentGateway.Mpgs(this.name)
        is ApiPaymentGateway.MyFatoorah -> PaymentGateway.MyFatoorah(this.name)
        is ApiPaymentGateway.NGenius -> PaymentGateway.NGenius(this.name)
        is ApiPaymentGateway.Nbo -> PaymentGateway.Nbo(this.name)
        is ApiPaymentGateway.OmanNet -> PaymentGateway.OmanNet(this.name)
        is ApiPaymentGateway.OttuPg -> PaymentGateway.OttuPg(this.name)
        is ApiPaymentGateway.PayPal -> PaymentGateway.PayPal(this.name)
        is ApiPaymentGateway.PayUIndia -> PaymentGateway.PayUIndia(this.name)
        is ApiPaymentGateway.QPay -> PaymentGateway.QPay(this.name)
        is ApiPaymentGateway.Rajhi -> PaymentGateway.Rajhi(this.name)
        is ApiPaymentGateway.SmartPay -> PaymentGateway.SmartPay(this.name)
        is ApiPaymentGateway.StcPay -> PaymentGateway.StcPay(this.name)
        is ApiPaymentGateway.Tabby -> PaymentGateway.Tabby(this.name)
        is ApiPaymentGateway.Tamara -> PaymentGateway.Tamara(this.name)
        is ApiPaymentGateway.URPay -> PaymentGateway.URPay(this.name)
        is ApiPaymentGateway.Upg -> PaymentGateway.Upg(this.name)
        // A null receiver maps straight to null without touching any gateway type, so callers can
        // chain this on optional fields and get null back instead of an exception.
        null -> null
    }
}

/**
 * Maps from [PaymentGateway] to [ApiPaymentGateway]
 *
 * @return [ApiPaymentGateway] mapped from [PaymentGateway], or null when the receiver is null
 */
fun PaymentGateway?.asApiPaymentGateway(): ApiPaymentGateway? {
    // The targets here are referenced without constructor calls, so they are object declarations
    // rather than new instances. Each call writes the name into that one shared object and returns
    // it. The name it holds afterwards is whatever the most recent call assigned, and earlier
    // results that refer to the same object see that change. Inside apply, an unqualified name and
    // this both refer to the network object. The this@asApiPaymentGateway label is what reaches
    // the app-model receiver; without it the assignment would copy the object's own name onto
    // itself.
    return when (this) {
        is PaymentGateway.AmazonPay -> ApiPaymentGateway.AmazonPay.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Bambora -> ApiPaymentGateway.Bambora.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Benefit -> ApiPaymentGateway.Benefit.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.BenefitPay -> ApiPaymentGateway.BenefitPay.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.BeyonMoney -> ApiPaymentGateway.BeyonMoney.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Blank -> ApiPaymentGateway.Blank.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Bookeey -> ApiPaymentGateway.Bookeey.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Burgan -> ApiPaymentGateway.Burgan.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Cash -> ApiPaymentGateway.Cash.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Cbk -> ApiPaymentGateway.Cbk.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Ccavenues -> ApiPaymentGateway.Ccavenues.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.CheckoutCom -> ApiPaymentGateway.CheckoutCom.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.CyberSource -> ApiPaymentGateway.CyberSource.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Dapi -> ApiPaymentGateway.Dapi.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Fss -> ApiPaymentGateway.Fss.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Hesabe -> ApiPaymentGateway.Hesabe.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.HyperPay -> ApiPaymentGateway.HyperPay.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Ifg -> ApiPaymentGateway.Ifg.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.KPay -> ApiPaymentGateway.KPay.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Knet -> ApiPaymentGateway.Knet.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Migs -> ApiPaymentGateway.Migs.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Mpgs -> ApiPaymentGateway.Mpgs.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.MyFatoorah -> ApiPaymentGateway.MyFatoorah.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.NGenius -> ApiPaymentGateway.NGenius.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Nbo -> ApiPaymentGateway.Nbo.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.OmanNet -> ApiPaymentGateway.OmanNet.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.OttuPg -> ApiPaymentGateway.OttuPg.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.PayPal -> ApiPaymentGateway.PayPal.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.PayUIndia -> ApiPaymentGateway.PayUIndia.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.QPay -> ApiPaymentGateway.QPay.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Rajhi -> ApiPaymentGateway.Rajhi.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.SmartPay -> ApiPaymentGateway.SmartPay.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.StcPay -> ApiPaymentGateway.StcPay.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Tabby -> ApiPaymentGateway.Tabby.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Tamara -> ApiPaymentGateway.Tamara.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.URPay -> ApiPaymentGateway.URPay.apply { name = this@asApiPaymentGateway.name }
        is PaymentGateway.Upg -> ApiPaymentGateway.Upg.apply { name = this@asApiPaymentGateway.name }
        // As in the opposite direction, a null receiver returns null. The function never creates
        // or modifies a network object in that case.
        null -> null
    }
}
