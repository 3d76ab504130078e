package jc

import com.selrabex.jimbo2023.app.data.Repository
import usecase.GetOperatorsListUseCase

class GetOperatorsListUseCaseImpl(override val repository: Repository) : GetOperatorsListUseCase
