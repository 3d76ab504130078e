/*
 * Calling the use case returns the settings-config flow from the repository's apiService,
 * unchanged.
 */
package usecase

import com.selrabex.jimbo2023.app.data.Repository
import kotlinx.coroutines.flow.Flow
import model.SettingsConfig

class GetSettingsConfigUseCase(private val repository: Repository) {
    operator fun invoke(): Flow<SettingsConfig> = repository.apiService.getSettingsConfig()
}
