// Stand-in for the host platform's IHisDetail: the transactions of an account on a day.
package kd.ebg.receipt.business.detail.atomic;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.receipt.common.model.DetailInfo;

public interface IHisDetail {
    List<DetailInfo> queryTransDetail(String accNo, LocalDate date);
}
