/*
 * Defines the messages for creating, deleting, updating and editing demands. Each operation has a
 * request message, a Finished message carrying a Result over ApiError and the returned value, and
 * a Reset message.
 */
package units.demands

import api.ApiError
import app.Msg
import functional.Result

/**
 * Being sealed, a `when` over these messages can be checked for exhaustiveness.
 */
sealed class DemandCRUDMsg : Msg {
    data class CreateDemand(
        val data: CreateDemandData
    ) : DemandCRUDMsg()

    data class CreateDemandFinished(
        val result: Result<ApiError, DemandDetail>
    ) : DemandCRUDMsg()

    object ResetCreateDemand : DemandCRUDMsg()

    data class DeleteDemand(
        val id: DemandId
    ) : DemandCRUDMsg()

    /**
     * The id is carried alongside a Unit result, since the result alone cannot tell which demand
     * was deleted.
     */
    data class DeleteDemandFinished(
        val id: DemandId,
        val result: Result<ApiError, Unit>
    ) : DemandCRUDMsg()

    data class ResetDeleteDemand(
        val id: DemandId
    ) : DemandCRUDMsg()

    data class UpdateDemand(
        val id: DemandId,
        val data: CreateDemandData
    ) : DemandCRUDMsg()

    data class UpdateDemandFinished(
        val id: DemandId,
        val result: Result<ApiError, DemandDetail>
    ) : DemandCRUDMsg()

    data class ResetUpdateDemand(
        val id: DemandId
    ) : DemandCRUDMsg()

    /**
     * Takes EditDemandData, whereas UpdateDemand takes CreateDemandData.
     */
    data class EditUpdateDemand(
        val id: DemandId,
        val data: EditDemandData
    ) : DemandCRUDMsg()

    data class EditUpdateDemandFinished(
        val id: DemandId,
        val result: Result<ApiError, DemandDetail>
    ) : DemandCRUDMsg()

    data class ResetEditUpdateDemand(
        val id: DemandId
    ) : DemandCRUDMsg()
}
