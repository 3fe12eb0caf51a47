/*
 * Builds a RankInfo tagged Consume with the given period and scope.
 */
package com.dalvabex.pt1.domain

  fun ConsumeRankItem.toRankInfo(periodType:PeriodLength,scope: RankingScope): RankInfo {
      return RankInfo(
        rank, user, value,
        periodType,
        RankingListCategory.Consume,
        scope
      )
  }
