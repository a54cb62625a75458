/*
 * Passes each payment call straight to PaymentDataSource and returns its response unchanged, with
 * the arguments in the same order.
 */
package viewmodel

import payment.PaymentDataSource

/**
 * Hands the payment view model's requests to the data source.
 */
class PaymentRepository(private val dataSource: PaymentDataSource) {

    suspend fun getMembershipOptions() = dataSource.getMembershipOptions()

    /**
     * Any exception from the data source propagates to the caller's catch.
     */
    suspend fun getPaymentTransaction(
        candidateProfileId: Long,
        productId: String,
        paymentMode: String,
        gstNumber: String,
        gstName: String
    ) = dataSource.getPaymentTransaction(candidateProfileId, productId, paymentMode, gstNumber, gstName)

    suspend fun getTransactionStatus(transactionId: Long) = dataSource.getTransactionStatus(transactionId)
}
