/*
 * Wraps the token in an FcmTokenRequest and returns the repository apiService's flow of the
 * server's StatusResponse.
 */
package usecase

import com.selrabex.jimbo2023.app.data.FcmTokenRequest
import com.selrabex.jimbo2023.app.data.Repository
import com.selrabex.jimbo2023.app.data.StatusResponse
import kotlinx.coroutines.flow.Flow

class SendFcmTokenToServerUseCase(private val repository: Repository) {
    operator fun invoke(token: String): Flow<StatusResponse> =
        repository.apiService.sendFcmToken(FcmTokenRequest(token))
}
