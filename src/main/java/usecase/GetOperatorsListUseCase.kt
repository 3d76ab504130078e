package usecase

import com.selrabex.jimbo2023.app.data.Repository

/** Gives the server screen its repository, whose apiService fetches the encrypted operator list. */
interface GetOperatorsListUseCase {
    val repository: Repository
}
