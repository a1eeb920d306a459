/*
 * Counts the articles in a fresh list whose id appears nowhere in an old list, using a nested scan
 * of fresh size times old size comparisons; for example, fresh ids a, b, c against old id b gives
 * 2.
 */
package alvotor.phone.com.belvilio.util;

import java.util.List;

import alvotor.phone.com.belvilio.domain.ArticleDomain;

public class MathUtils {

    /**
     * 计算最新文章数
     * @param freshs 最新已经获取到的文章
     * @param olds 旧的已经获取到的文章
     * @return 最新文章数量
     */
    public static int calculateFreshArticle(List<ArticleDomain> freshs, List<ArticleDomain> olds){
        int result = 0;

        for(int i=0;i<freshs.size();i++){
            ArticleDomain fresh = freshs.get(i);

            boolean isFresh = true;

            for(int j=0;j<olds.size();j++){
                ArticleDomain old = olds.get(j);

                // Ids are compared with equals, so each fresh id must be non-null; a duplicate
                // inside freshs is counted each time it appears.
                if(fresh.getId().equals(old.getId())){
                    isFresh = false;
                    break;
                }
            }

            if(isFresh){  //如果isFresh等于true，代表已经遍历完old，老文章中没有找到fresh，所以fresh是新的
                result++;
            }
        }

        return  result;

    }
}
