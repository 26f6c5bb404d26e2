/*
 * Maps the gateway code of a payment item to one of a fixed set of singleton objects. Each object
 * carries a default code in name. valueOf picks an object by comparing a normalised form of the
 * incoming string with each object's class name, not with those default codes. Input that matches
 * nothing falls back to Blank, so callers always get a gateway and never null.
 */
package com.bravanex.checkout.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The payment gateway ("pg") of a payment item. Sealed, so every subclass must live in this
 * package and module. [name] holds the server's code of the gateway.
 */
sealed class ApiPaymentGateway : Parcelable {
  /**
   * A var, not a val, because valueOf writes the string it received into it; until then it holds
   * the default code given in each object.
   */
  abstract var name: String

  @Parcelize
  data object AmazonPay : ApiPaymentGateway() { override var name: String = "amazonpay" }

  @Parcelize
  data object Bambora : ApiPaymentGateway() { override var name: String = "bambora" }

  @Parcelize
  data object Benefit : ApiPaymentGateway() { override var name: String = "benefit" }

  @Parcelize
  data object BenefitPay : ApiPaymentGateway() { override var name: String = "benefitpay" }

  @Parcelize
  data object BeyonMoney : ApiPaymentGateway() { override var name: String = "beyonmoney" }

  /**
   * The fallback that valueOf returns for null, empty or unknown codes. Input that normalises to
   * "blank" also lands here, by matching the class name.
   */
  @Parcelize
  data object Blank : ApiPaymentGateway() { override var name: String = "blank" }

  @Parcelize
  data object Bookeey : ApiPaymentGateway() { override var name: String = "bookeey" }

  @Parcelize
  data object Burgan : ApiPaymentGateway() { override var name: String = "burgan" }

  @Parcelize
  data object Cash : ApiPaymentGateway() { override var name: String = "cash" }

  @Parcelize
  data object Cbk : ApiPaymentGateway() { override var name: String = "cbk" }

  @Parcelize
  data object Ccavenues : ApiPaymentGateway() { override var name: String = "ccavenues" }

  @Parcelize
  data object CheckoutCom : ApiPaymentGateway() { override var name: String = "checkoutcom" }

  @Parcelize
  data object CyberSource : ApiPaymentGateway() { override var name: String = "cybersource" }

  @Parcelize
  data object Dapi : ApiPaymentGateway() { override var name: String = "dapi" }

  @Parcelize
  data object Fss : ApiPaymentGateway() { override var name: String = "fss" }

  @Parcelize
  data object Hesabe : ApiPaymentGateway() { override var name: String = "hesabe" }

  @Parcelize
  data object HyperPay : ApiPaymentGateway() { override var name: String = "hyperpay" }

  @Parcelize
  data object Ifg : ApiPaymentGateway() { override var name: String = "ifg" }

  @Parcelize
  data object KPay : ApiPaymentGateway() { override var name: String = "kpay" }

  @Parcelize
  data object Knet : ApiPaymentGateway() { override var name: String = "knet" }

  @Parcelize
  data object Migs : ApiPaymentGateway() { override var name: String = "migs" }

  @Parcelize
  data object Mpgs : ApiPaymentGateway() { override var name: String = "mpgs" }

  @Parcelize
  data object MyFatoorah : ApiPaymentGateway() { override var name: String = "myfatoorah" }

  @Parcelize
  data object NGenius : ApiPaymentGateway() { override var name: String = "ngenius" }

  @Parcelize
  data object Nbo : ApiPaymentGateway() { override var name: String = "nbo" }

  @Parcelize
  data object OmanNet : ApiPaymentGateway() { override var name: String = "omannet" }

  @Parcelize
  data object OttuPg : ApiPaymentGateway() { override var name: String = "ottupg" }

  @Parcelize
  data object PayPal : ApiPaymentGateway() { override var name: String = "paypal" }

  @Parcelize
  data object PayUIndia : ApiPaymentGateway() { override var name: String = "payuindia" }

  @Parcelize
  data object QPay : ApiPaymentGateway() { override var name: String = "qpay" }

  @Parcelize
  data object Rajhi : ApiPaymentGateway() { override var name: String = "rajhi" }

  @Parcelize
  data object SmartPay : ApiPaymentGateway() { override var name: String = "smartpay" }

  @Parcelize
  data object StcPay : ApiPaymentGateway() { override var name: String = "stcpay" }

  @Parcelize
  data object Tabby : ApiPaymentGateway() { override var name: String = "tabby" }

  @Parcelize
  data object Tamara : ApiPaymentGateway() { override var name: String = "tamara" }

  @Parcelize
  data object URPay : ApiPaymentGateway() { override var name: String = "urpay" }

  @Parcelize
  data object Upg : ApiPaymentGateway() { override var name: String = "upg" }

  companion object {
    /**
     * Finds the gateway whose name matches [pg], ignoring case and separators ("ottu_pg" is
     * OttuPg), and keeps [pg] as its name. Anything else, null included, is [Blank].
     */
    fun valueOf(pg: String?): ApiPaymentGateway {
      // Drops every character that is not a letter or digit, then lowercases the rest without
      // regard to locale, so "Ottu_PG" and "ottu pg" both become "ottupg". Null becomes an empty
      // key, which matches no class name.
      val key = pg.orEmpty().filter { it.isLetterOrDigit() }.lowercase()
      // Walks the sealed subclasses, keeps those that are objects and compares each class's simple
      // name, lowercased, with the key. The default value of name plays no part, so renaming an
      // object changes which code it matches. For example, the key "checkoutcom" equals
      // "CheckoutCom" lowercased. The first match wins, and no match gives Blank.
      val gateway = ApiPaymentGateway::class.sealedSubclasses.mapNotNull { it.objectInstance }
        .firstOrNull { it::class.simpleName.orEmpty().lowercase() == key } ?: Blank
      // Stores the raw input, not the normalised key. So "Ottu_PG" resolves to OttuPg with name
      // "Ottu_PG", and null leaves name as the empty string.
      return gateway.apply { name = pg.orEmpty() }
    }
  }
}
