/*
 * Thin pass-through to the collection table: each method builds a new CollectionData on the
 * application context, calls one DAO method and returns its result unchanged, so nothing is kept
 * between calls.
 */
package com.eldero.model.blf;

import com.eldero.android.base.jmportal.activity.WeimenHuApp;
import com.eldero.model.dao.CollectionData;
import com.eldero.model.entity.CollectionEntity;
import com.eldero.model.entity.InfoEntity;

import java.util.ArrayList;

public class CollectionService {

    public boolean insertCollection(InfoEntity infoEntity){
         return new CollectionData(WeimenHuApp.appContext).insertCollection(infoEntity);
    }

    public boolean delCollection(String infoId){
        return new CollectionData(WeimenHuApp.appContext).deleteCollection(infoId);
    }

    public boolean isExist(String infoId){
        return new CollectionData(WeimenHuApp.appContext).isExist(infoId);
    }

    /**
     * size and page go to the DAO as given, with no defaulting or range checks, unlike the count
     * and start handling in getInfoList.
     */
    public ArrayList<CollectionEntity> getCollections(int size,int page){
        return new CollectionData(WeimenHuApp.appContext).getCollections(size, page);
    }
    public CollectionEntity getCollectionById(int id){
        return new CollectionData(WeimenHuApp.appContext).getCollectionById(id);
    }
}
