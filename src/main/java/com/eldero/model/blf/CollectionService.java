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

    public ArrayList<CollectionEntity> getCollections(int id,int num){
        ArrayList<CollectionEntity> arrayList = new ArrayList<CollectionEntity>();
        return new CollectionData(WeimenHuApp.appContext).getCollections(id, num);
    }
    public CollectionEntity getCollectionById(int id){
        CollectionEntity collectionEntity = new CollectionEntity();
        return new CollectionData(WeimenHuApp.appContext).getCollectionById(id);
    }
}
