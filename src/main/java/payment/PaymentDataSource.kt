package payment

import com.miraren.model.json.GetJSONResponseHelper

/**
 * The three payment calls of the membership screen, each answered by its fetcher: the membership
 * options, a transaction ID with its payment URL / UPI links, and the status of a transaction.
 */
class PaymentDataSource {

    suspend fun getMembershipOptions(): GetJSONResponseHelper.GetMatrimonyMembershipOptionsResponse =
        MembershipOptionsFetcher.fetch()

    suspend fun getPaymentTransaction(
        candidateProfileId: Long,
        productId: String,
        paymentMode: String,
        gstNumber: String,
        gstName: String
    ): GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse =
        PaymentTransactionFetcher.fetch(candidateProfileId, productId, paymentMode, gstNumber, gstName)

    suspend fun getTransactionStatus(transactionId: Long): GetJSONResponseHelper.GetTransactionStatusResponse =
        TransactionStatusFetcher.fetch(transactionId)
}
