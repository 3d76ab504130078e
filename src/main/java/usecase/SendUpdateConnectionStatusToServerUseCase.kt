/*
 * Wraps the connected flag in a ConnectionStatusRequest and returns the apiService flow that
 * reports it, typed as the server's StatusResponse.
 */
package usecase

import com.selrabex.jimbo2023.app.data.ConnectionStatusRequest
import com.selrabex.jimbo2023.app.data.Repository
import com.selrabex.jimbo2023.app.data.StatusResponse
import kotlinx.coroutines.flow.Flow

class SendUpdateConnectionStatusToServerUseCase(private val repository: Repository) {
    operator fun invoke(connected: Boolean): Flow<StatusResponse> =
        repository.apiService.sendConnectionStatus(ConnectionStatusRequest(connected))
}
