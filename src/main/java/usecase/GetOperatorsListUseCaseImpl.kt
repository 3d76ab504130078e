/*
 * Holds the repository passed in at construction and exposes it unchanged.
 */
package usecase

import com.selrabex.jimbo2023.app.data.Repository

class GetOperatorsListUseCaseImpl(override val repository: Repository) : GetOperatorsListUseCase
